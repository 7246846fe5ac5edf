/*
 * Static client for a remote web service that reads and records contest, player, question, score,
 * ranking and banner data. Each method builds a key=value&key=value body in a StringBuffer,
 * starting with the sAuthKey field in all but GetBannerList. It posts the body with
 * Utility.GetWebServiceByPost to WebserviceURL plus an operation name, turns the response stream
 * into a list of string maps with Utility.DataSetToMap, and copies named columns into the object
 * types. Read methods return lists or single objects built from those rows. Insert, delete and
 * login methods parse the isComplete column of the first row into an int. The class keeps no
 * mutable state, so calls need no particular order, and most failures are caught and printed,
 * leaving an empty list, a fresh object or a default status code.
 */
package com.veltavo.cerop.util;

import com.veltavo.cerop.object.BannerObject;
import com.veltavo.cerop.object.CategoryObject;
import com.veltavo.cerop.object.ContestObject;
import com.veltavo.cerop.object.DiscoveryBoulderingObject;
import com.veltavo.cerop.object.JudgeQuestionObject;
import com.veltavo.cerop.object.KAFBoulderingObject;
import com.veltavo.cerop.object.KAFDifficultyObject;
import com.veltavo.cerop.object.KAFSpeedObject;
import com.veltavo.cerop.object.PlayerCategoryObject;
import com.veltavo.cerop.object.PlayerInfoObject;
import com.veltavo.cerop.object.SuperFinalObject;
import com.mdj.liblary.util.Utility;

import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

/**
 * Has only static methods and two static final constants, so calls share nothing but the base
 * address and key and can run in any order.
 */
public class Webservice {

    /**
     * Appended as the first form field of every request except GetBannerList. Being a compile-time
     * constant, it changes only by editing this declaration.
     */
    private static final String sAuthKey = "";
    /**
     * Resolved once, when the class loads, from the webservice.url system property, with the
     * built-in default used when the property is unset; setting the property after that has no
     * effect. Each method concatenates its operation name straight onto this value, so the base
     * must end with a slash: a base ending in API.asmx/ plus GetContestList addresses
     * API.asmx/GetContestList.
     */
    private static final String WebserviceURL = System.getProperty("webservice.url", "https://www.contest-api.example/WebService/API.asmx/");

    /**
     * Posts lQID and lCPVID to the DeleteQuestionBoulderingScore operation and returns the integer
     * in the isComplete column of the first response row. The result stays 0 when no stream comes
     * back, when the response has no rows (get(0) throws and the catch takes it) or when
     * isComplete is absent or not an integer (parseInt throws on null or non-digits).
     */
    public static int DeleteQuestionBoulderingScore(String qId, String cpvId) {
        int isComplete = 0;

        try {
            StringBuffer post = new StringBuffer();
            // Values are appended verbatim, and StringBuffer turns a null String argument into the
            // four characters null. With qId "12" and cpvId "7" the body ends in lQID=12&lCPVID=7
            // after the key field.
            post.append("sAuthKey").append("=").append(sAuthKey).append("&");
            post.append("lQID").append("=").append(qId).append("&");
            post.append("lCPVID").append("=").append(cpvId);

            InputStream is = Utility.GetWebServiceByPost(WebserviceURL + "DeleteQuestionBoulderingScore", post);

            if (is != null) {
                ArrayList<Map<String, String>> list = Utility.DataSetToMap(is);

                // Only row 0 is consulted, and any further rows in the response are ignored.
                isComplete = Integer.parseInt(list.get(0).get("isComplete"));

                is.close();
            }

        } catch (Exception ex) {
            // Any exception raised in the try, from the request, the parse, the empty-row case or
            // the number parse, is printed here, and isComplete keeps its initial 0.
            ex.printStackTrace();
        }

        return isComplete;
    }

    /**
     * Same request shape and status handling as DeleteQuestionBoulderingScore, posted to the
     * DeleteQuestionBoulderingScoreSuperFinal operation. It returns 0 on any caught failure, on a
     * missing stream or on an empty response.
     */
    public static int DeleteQuestionBoulderingScoreSuperFinal(String qId, String cpvId) {
        int isComplete = 0;

        try {
            StringBuffer post = new StringBuffer();
            post.append("sAuthKey").append("=").append(sAuthKey).append("&");
            post.append("lQID").append("=").append(qId).append("&");
            post.append("lCPVID").append("=").append(cpvId);

            InputStream is = Utility.GetWebServiceByPost(WebserviceURL + "DeleteQuestionBoulderingScoreSuperFinal", post);

            if (is != null) {
                ArrayList<Map<String, String>> list = Utility.DataSetToMap(is);

                isComplete = Integer.parseInt(list.get(0).get("isComplete"));

                is.close();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return isComplete;
    }

    /**
     * Fetches the categories for sUseType and turns each response row into a CategoryObject, in
     * the order the rows arrive. The returned list is created up front and is never null. It is
     * empty when no stream arrives or the parse fails, and if something throws partway through the
     * loop, the objects added before the failure are kept.
     */
    public static ArrayList<CategoryObject> GetCategoryList(String sUseType) {
        ArrayList<CategoryObject> listCategory = new ArrayList<CategoryObject>();

        try {
            StringBuffer post = new StringBuffer();
            post.append("sAuthKey").append("=").append(sAuthKey).append("&");
            post.append("sUseType").append("=").append(sUseType);

            InputStream is = Utility.GetWebServiceByPost(WebserviceURL + "GetCategoryList", post);

            if (is != null) {
                ArrayList<Map<String, String>> list = Utility.DataSetToMap(is);

                for (Map<String, String> map : list) {
                    CategoryObject obj = new CategoryObject();
                    // map.get yields null for a column the response lacks, so a missing column
                    // becomes a null field rather than an error.
                    obj.cg_Index = map.get("cg_Index");
                    obj.cg_Name = map.get("cg_Name");
                    obj.isComplete = map.get("isComplete");

                    listCategory.add(obj);

                }

                // The close is reached only after every row has been added, so an exception from
                // the close itself still returns the full list.
                is.close();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return listCategory;
    }

    /**
     * Requests one page of contests. The two ints are sent as decimal text, so page 1 with size 20
     * gives iPageIndex=1&iPageSize=20, and how pages are numbered is left to the service. Each row
     * becomes a ContestObject carrying the id, name, type id and logo file name columns.
     */
    public static ArrayList<ContestObject> GetContestList(int iPageIndex,
                                                          int iPageSize) {
        ArrayList<ContestObject> listContest = new ArrayList<ContestObject>();

        try {
            StringBuffer post = new StringBuffer();
            post.append("sAuthKey").append("=").append(sAuthKey).append("&");
            post.append("iPageIndex").append("=").append(iPageIndex).append("&");
            post.append("iPageSize").append("=").append(iPageSize);

            InputStream is = Utility.GetWebServiceByPost(WebserviceURL + "GetContestList", post);

            if (is != null) {
                ArrayList<Map<String, String>> list = Utility.DataSetToMap(is);

                for (Map<String, String> map : list) {
                    // A new object per row keeps rows independent. Reusing one instance would
                    // leave the list holding several references to the last row.
                    ContestObject obj = new ContestObject();
                    obj.cs_ContestID = map.get("cs_ContestID");
                    obj.cs_Name = map.get("cs_Name");
                    obj.ct_ContestTypeID = map.get("ct_ContestTypeID");
                    obj.cs_Logo1File = map.get("cs_Logo1File");

                    listContest.add(obj);

                }

                is.close();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return listContest;
    }

    /**
     * Always returns a non-null PlayerInfoObject. It is filled from the first response row when
     * that row exists. Otherwise the fields stay as PlayerInfoObject initializes them, so a failed
     * lookup can be recognized only by inspecting fields such as isComplete.
     */
    public static PlayerInfoObject GetContestPlayerDetail(String lContestID, String lCPVID) {
        PlayerInfoObject PlayerInfo = new PlayerInfoObject();

        try {
            StringBuffer post = new StringBuffer();
            post.append("sAuthKey").append("=").append(sAuthKey).append("&");
            post.append("lContestID").append("=").append(lContestID).append("&");
            post.append("lCPVID").append("=").append(lCPVID);

            InputStream is = Utility.GetWebServiceByPost(WebserviceURL + "GetContestPlayerDetail", post);

            if (is != null) {
                ArrayList<Map<String, String>> list = Utility.DataSetToMap(is);

                // If the response has no rows, this first get(0) throws before any field is set,
                // so the object comes back exactly as constructed instead of half-filled.
                PlayerInfo.cp_Name = list.get(0).get("cp_Name");
                PlayerInfo.cp_Sex = list.get(0).get("cp_Sex");
                PlayerInfo.cp_Jumin1 = list.get(0).get("cp_Jumin1");
                PlayerInfo.cp_SoSocTeam = list.get(0).get("cp_SoSocTeam");
                PlayerInfo.Age = list.get(0).get("Age");
                PlayerInfo.cp_SoSocSido = list.get(0).get("cp_SoSocSido");
                PlayerInfo.cp_TakeSector = list.get(0).get("cp_TakeSector");
                PlayerInfo.isComplete = list.get(0).get("isComplete");

                is.close();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return PlayerInfo;
    }

    /**
     * Lists the categories of one contest. Unlike GetCategoryList, only cg_Index and cg_Name are
     * copied, so nothing else on these objects is set here.
     */
    public static ArrayList<PlayerCategoryObject> GetPlayerCategoryList(String lContestID) {
        ArrayList<PlayerCategoryObject> listCategory = new ArrayList<PlayerCategoryObject>();

        try {
            StringBuffer post = new StringBuffer();
            post.append("sAuthKey").append("=").append(sAuthKey).append("&");
            post.append("lContestID").append("=").append(lContestID);

            InputStream is = Utility.GetWebServiceByPost(WebserviceURL + "GetPlayerCategoryList", post);

            if (is != null) {
                ArrayList<Map<String, String>> list = Utility.DataSetToMap(is);

                for (Map<String, String> map : list) {
                    PlayerCategoryObject obj = new PlayerCategoryObject();
                    obj.cg_Index = map.get("cg_Index");
                    obj.cg_Name = map.get("cg_Name");

                    listCategory.add(obj);

                }

                is.close();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return listCategory;
    }

    /**
     * Fetches one page of bouldering score rows for the given contest, question and lCPVID values.
     * Each row becomes a KAFBoulderingObject with the qs_BA, qs_B, qs_TA and qs_T columns. RowNum
     * and FlagMore are copied through unchanged for callers that page through results.
     */
    public static ArrayList<KAFBoulderingObject> GetPlayerQuestionBoulderingScoreList(String lContestID,
                                                                                      String lQID,
                                                                                      String lCPVID,
                                                                                      int iPageIndex,
                                                                                      int iPageSize) {
        ArrayList<KAFBoulderingObject> listGetPlayerQuestionBoulderingScore = new ArrayList<KAFBoulderingObject>();

        try {
            StringBuffer post = new StringBuffer();
            post.append("sAuthKey").append("=").append(sAuthKey).append("&");
            post.append("lContestID").append("=").append(lContestID).append("&");
            post.append("lQID").append("=").append(lQID).append("&");
            post.append("lCPVID").append("=").append(lCPVID).append("&");
            // The paging values are ints, so they are always sent as digits and can never be null,
            // unlike the String ids before them, which become the text null when null.
            post.append("iPageIndex").append("=").append(iPageIndex)
                    .append("&");
            post.append("iPageSize").append("=").append(iPageSize);

            InputStream is = Utility.GetWebServiceByPost(WebserviceURL + "GetPlayerQuestionBoulderingScoreList", post);

            if (is != null) {
                ArrayList<Map<String, String>> list = Utility.DataSetToMap(is);

                for (Map<String, String> map : list) {
                    KAFBoulderingObject obj = new KAFBoulderingObject();

                    // Every column is kept as the raw response string. No numeric parsing happens
                    // here, so malformed numbers surface only wherever callers convert them.
                    obj.qs_ID = map.get("qs_ID");
                    obj.q_ID = map.get("q_ID");
                    obj.cp_CPID = map.get("cp_CPID");
                    obj.qs_Type = map.get("qs_Type");
                    obj.qs_BA = map.get("qs_BA");
                    obj.qs_B = map.get("qs_B");
                    obj.qs_TA = map.get("qs_TA");
                    obj.qs_T = map.get("qs_T");
                    obj.RowNum = map.get("RowNum");
                    obj.FlagMore = map.get("FlagMore");
                    obj.isComplete = map.get("isComplete");

                    listGetPlayerQuestionBoulderingScore.add(obj);

                }

                is.close();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return listGetPlayerQuestionBoulderingScore;
    }

    /**
     * Reads only the first response row into a single DiscoveryBoulderingObject. From that row it
     * copies the five nqs_Try and five nqs_Bonus columns plus isComplete, and no id or score
     * columns. The returned object is never null.
     */
    public static DiscoveryBoulderingObject GetPlayerQuestionDiscoveryBoulderingScoreList(String lNQID,
                                                                                          String lContestID,
                                                                                          String lCPVID) {
        DiscoveryBoulderingObject DiscoveryBouldering = new DiscoveryBoulderingObject();

        try {
            StringBuffer post = new StringBuffer();
            post.append("sAuthKey").append("=").append(sAuthKey).append("&");
            post.append("lNQID").append("=").append(lNQID).append("&");
            post.append("lContestID").append("=").append(lContestID).append("&");
            post.append("lCPVID").append("=").append(lCPVID);

            InputStream is = Utility.GetWebServiceByPost(WebserviceURL + "GetPlayerQuestionDiscoveryBoulderingScoreList", post);

            if (is != null) {
                ArrayList<Map<String, String>> list = Utility.DataSetToMap(is);
                // get(0) is repeated for each field. An empty response throws on the first call,
                // so all fields keep their constructed values.
                DiscoveryBouldering.nqs_Bonus1 = list.get(0).get("nqs_Bonus1");
                DiscoveryBouldering.nqs_Bonus2 = list.get(0).get("nqs_Bonus2");
                DiscoveryBouldering.nqs_Bonus3 = list.get(0).get("nqs_Bonus3");
                DiscoveryBouldering.nqs_Bonus4 = list.get(0).get("nqs_Bonus4");
                DiscoveryBouldering.nqs_Bonus5 = list.get(0).get("nqs_Bonus5");
                DiscoveryBouldering.nqs_Try1 = list.get(0).get("nqs_Try1");
                DiscoveryBouldering.nqs_Try2 = list.get(0).get("nqs_Try2");
                DiscoveryBouldering.nqs_Try3 = list.get(0).get("nqs_Try3");
                DiscoveryBouldering.nqs_Try4 = list.get(0).get("nqs_Try4");
                DiscoveryBouldering.nqs_Try5 = list.get(0).get("nqs_Try5");
                DiscoveryBouldering.isComplete = list.get(0).get("isComplete");
                is.close();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return DiscoveryBouldering;
    }

    /**
     * Same paged request as GetPlayerQuestionBoulderingScoreList, posted to
     * GetPlayerQuestionLevelScoreList. Each row is mapped to a KAFDifficultyObject holding the
     * qs_Score, qs_Time, qs_Plus and qs_FlagFin columns alongside the ids and isComplete.
     */
    public static ArrayList<KAFDifficultyObject> GetPlayerQuestionLevelScoreList(String lContestID,
                                                                                 String lQID,
                                                                                 String lCPVID,
                                                                                 int iPageIndex,
                                                                                 int iPageSize) {
        ArrayList<KAFDifficultyObject> listGetPlayerQuestionLevel = new ArrayList<KAFDifficultyObject>();

        try {
            StringBuffer post = new StringBuffer();
            post.append("sAuthKey").append("=").append(sAuthKey).append("&");
            post.append("lContestID").append("=").append(lContestID).append("&");
            post.append("lQID").append("=").append(lQID).append("&");
            post.append("lCPVID").append("=").append(lCPVID).append("&");
            post.append("iPageIndex").append("=").append(iPageIndex)
                    .append("&");
            post.append("iPageSize").append("=").append(iPageSize);

            InputStream is = Utility.GetWebServiceByPost(WebserviceURL + "GetPlayerQuestionLevelScoreList", post);

            if (is != null) {
                ArrayList<Map<String, String>> list = Utility.DataSetToMap(is);

                for (Map<String, String> map : list) {
                    KAFDifficultyObject obj = new KAFDifficultyObject();

                    obj.qs_ID = map.get("qs_ID");
                    obj.q_ID = map.get("q_ID");
                    obj.cp_CPID = map.get("cp_CPID");
                    obj.qs_Type = map.get("qs_Type");
                    obj.qs_Score = map.get("qs_Score");
                    obj.qs_Time = map.get("qs_Time");
                    obj.qs_Plus = map.get("qs_Plus");
                    obj.isComplete = map.get("isComplete");
                    obj.qs_FlagFin = map.get("qs_FlagFin");

                    listGetPlayerQuestionLevel.add(obj);

                }

                is.close();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return listGetPlayerQuestionLevel;
    }

    /**
     * Same paged request again, posted to GetPlayerQuestionSpeedScoreList. Only cp_CPID, qs_Type,
     * qs_Time and isComplete are copied into each KAFSpeedObject, so question ids and names from
     * the response are not kept.
     */
    public static ArrayList<KAFSpeedObject> GetPlayerQuestionSpeedScoreList(String lContestID,
                                                                            String lQID,
                                                                            String lCPVID,
                                                                            int iPageIndex,
                                                                            int iPageSize) {
        ArrayList<KAFSpeedObject> listGetQuestionSpeed = new ArrayList<KAFSpeedObject>();

        try {
            StringBuffer post = new StringBuffer();
            post.append("sAuthKey").append("=").append(sAuthKey).append("&");
            post.append("lContestID").append("=").append(lContestID).append("&");
            post.append("lQID").append("=").append(lQID).append("&");
            post.append("lCPVID").append("=").append(lCPVID).append("&");
            post.append("iPageIndex").append("=").append(iPageIndex)
                    .append("&");
            post.append("iPageSize").append("=").append(iPageSize);

            InputStream is = Utility.GetWebServiceByPost(WebserviceURL + "GetPlayerQuestionSpeedScoreList", post);

            if (is != null) {
                ArrayList<Map<String, String>> list = Utility.DataSetToMap(is);

                for (Map<String, String> map : list) {
                    KAFSpeedObject obj = new KAFSpeedObject();

                    obj.cp_CPID = map.get("cp_CPID");
                    obj.qs_Type = map.get("qs_Type");
                    obj.qs_Time = map.get("qs_Time");
                    obj.isComplete = map.get("isComplete");

                    listGetQuestionSpeed.add(obj);

                }

                is.close();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return listGetQuestionSpeed;
    }

    /**
     * Fetches a player's per-question scores and picks the object type from lCategoryID. "304"
     * gives DiscoveryBoulderingObject, "303" gives KAFBoulderingObject, "301" gives
     * KAFDifficultyObject and "302" gives KAFSpeedObject. Any other code yields an empty list. All
     * elements of one result share a single type, so callers cast according to the code they
     * passed.
     */
    public static ArrayList<Object> GetPlayerQuestionScoreList(String lCategoryID,
                                                               String lContestID,
                                                               String lCPVID,
                                                               int iPageIndex,
                                                               int iPageSize) {
        // The body, request and parse sit outside any try block. Unchecked exceptions from them,
        // or a null lCategoryID reaching equals below, propagate to the caller instead of being
        // printed as in the other methods.
        StringBuffer post = new StringBuffer();
        post.append("sAuthKey").append("=").append(sAuthKey).append("&");
        post.append("lCategoryID").append("=").append(lCategoryID)
                .append("&");
        post.append("lContestID").append("=").append(lContestID)
                .append("&");
        post.append("lCPVID").append("=").append(lCPVID).append("&");
        post.append("iPageIndex").append("=").append(iPageIndex)
                .append("&");
        post.append("iPageSize").append("=").append(iPageSize);

        InputStream is = Utility.GetWebServiceByPost(WebserviceURL + "GetPlayerQuestionScoreList", post);

        ArrayList<Object> listObject = new ArrayList<Object>();
        // The whole response is parsed before the stream is closed, so the category branches below
        // work only on the in-memory list.
        ArrayList<Map<String, String>> list = Utility.DataSetToMap(is);
        try {
            if (is != null) is.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // This branch does not return. For "304", control runs on past the 303, 301 and 302 tests,
        // none of which match, and reaches the final return with the discovery rows.
        if (lCategoryID.equals("304")) {

            for (Map<String, String> map : list) {
                DiscoveryBoulderingObject obj = new DiscoveryBoulderingObject();

                // Beyond the try and bonus pairs, this mapping keeps Score, sScore, sTeamScore and
                // nq_Name as strings for display by the caller.
                obj.nqs_ID = map.get("nqs_ID");
                obj.nq_ID = map.get("nq_ID");
                obj.cp_CPID = map.get("cp_CPID");
                obj.nqs_Try1 = map.get("nqs_Try1");
                obj.nqs_Bonus1 = map.get("nqs_Bonus1");
                obj.nqs_Try2 = map.get("nqs_Try2");
                obj.nqs_Bonus2 = map.get("nqs_Bonus2");
                obj.nqs_Try3 = map.get("nqs_Try3");
                obj.nqs_Bonus3 = map.get("nqs_Bonus3");
                obj.nqs_Try4 = map.get("nqs_Try4");
                obj.nqs_Bonus4 = map.get("nqs_Bonus4");
                obj.nqs_Try5 = map.get("nqs_Try5");
                obj.nqs_Bonus5 = map.get("nqs_Bonus5");
                obj.Score = map.get("Score");
                obj.sScore = map.get("sScore");
                obj.sTeamScore = map.get("sTeamScore");
                obj.isComplete = map.get("isComplete");
                obj.nq_Name = map.get("nq_Name");

                listObject.add(obj);
            }

        }

        // For "303" the loop is followed by an early return. The result is the same as falling
        // through, since no later test can match "303".
        if (lCategoryID.equals("303")) {
            for (Map<String, String> map : list) {
                KAFBoulderingObject obj = new KAFBoulderingObject();

                obj.qs_ID = map.get("qs_ID");
                obj.q_Name = map.get("q_Name");
                obj.q_ID = map.get("q_ID");
                obj.cp_CPID = map.get("cp_CPID");
                obj.qs_BA = map.get("qs_BA");
                obj.qs_B = map.get("qs_B");
                obj.qs_TA = map.get("qs_TA");
                obj.qs_T = map.get("qs_T");
                obj.qs_Type = map.get("qs_Type");
                obj.isComplete = map.get("isComplete");

                listObject.add(obj);
            }
            return listObject;

        }

        // The if/else-if pair means at most one of the 301 and 302 mappings runs for a given code.
        if (lCategoryID.equals("301")) {

            for (Map<String, String> map : list) {
                KAFDifficultyObject obj = new KAFDifficultyObject();

                obj.qs_ID = map.get("qs_ID");
                obj.q_ID = map.get("q_ID");
                obj.cp_CPID = map.get("cp_CPID");
                obj.qs_Type = map.get("qs_Type");
                obj.qs_Score = map.get("qs_Score");
                obj.qs_Time = map.get("qs_Time");
                obj.isComplete = map.get("isComplete");
                obj.qs_FlagFin = map.get("qs_FlagFin");
                obj.qs_Plus = map.get("qs_Plus");
                obj.q_Name = map.get("q_Name");
                obj.isComplete = map.get("isComplete");

                listObject.add(obj);

            }

        } else if (lCategoryID.equals("302")) {

            for (Map<String, String> map : list) {
                KAFSpeedObject obj = new KAFSpeedObject();

                // These speed rows carry no cp_CPID, unlike GetPlayerQuestionSpeedScoreList, but
                // add qs_FlagWin and q_Name.
                obj.qs_Type = map.get("qs_Type");
                obj.qs_Time = map.get("qs_Time");
                obj.qs_FlagWin = map.get("qs_FlagWin");
                obj.q_Name = map.get("q_Name");
                obj.isComplete = map.get("isComplete");

                listObject.add(obj);

            }

        }

        return listObject;
    }

    /**
     * Fetches the super-final rows for one contest and lCPVID without paging. Each row is mapped
     * to a SuperFinalObject with the qbf_Hold, qbf_Plus and qbf_FlagFin columns. An empty list
     * comes back on any caught failure or missing stream.
     */
    public static ArrayList<SuperFinalObject> GetPlayerQuestionScoreSuperFinalList(String lContestID,
                                                                                   String lCPVID) {
        ArrayList<SuperFinalObject> listSuperFinal = new ArrayList<SuperFinalObject>();

        try {
            StringBuffer post = new StringBuffer();

            post.append("sAuthKey").append("=").append(sAuthKey).append("&");
            post.append("lContestID").append("=").append(lContestID)
                    .append("&");
            post.append("lCPVID").append("=").append(lCPVID);

            InputStream is = Utility.GetWebServiceByPost(WebserviceURL + "GetPlayerQuestionScoreSuperFinalList", post);

            if (is != null) {
                ArrayList<Map<String, String>> list = Utility.DataSetToMap(is);

                for (Map<String, String> map : list) {
                    SuperFinalObject obj = new SuperFinalObject();

                    obj.qbf_ID = map.get("qbf_ID");
                    obj.q_ID = map.get("q_ID");
                    obj.cp_CPID = map.get("cp_CPID");
                    obj.qbf_Hold = map.get("qbf_Hold");
                    obj.qbf_Plus = map.get("qbf_Plus");
                    obj.qbf_FlagFin = map.get("qbf_FlagFin");
                    obj.isComplete = map.get("isComplete");

                    listSuperFinal.add(obj);

                }

                is.close();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return listSuperFinal;
    }

    /**
     * Fetches ranking rows filtered by contest, category, sTakeSector, iScoreType and iFlagMan,
     * and maps each row by category. "304" maps to DiscoveryBoulderingObject, "303" to
     * SuperFinalObject when iScoreType is "4" and otherwise to KAFBoulderingObject, "301" to
     * KAFDifficultyObject and "302" to KAFSpeedObject. Other codes add nothing. The lCPVID
     * argument is sent under the field name sCPVID, and sTakeSector under sTakeSecter.
     */
    public static ArrayList<Object> GetPlayerRankList(String lCategoryID,
                                                      String lCPVID,
                                                      String lContestID,
                                                      String sTakeSector,
                                                      String iScoreType,
                                                      String iFlagMan) {
        ArrayList<Object> listRank = new ArrayList<Object>();

        StringBuffer post = new StringBuffer();

        post.append("sAuthKey").append("=").append(sAuthKey).append("&");
        post.append("lContestID").append("=").append(lContestID).append("&");
        post.append("lCategoryID").append("=").append(lCategoryID).append("&");
        post.append("sTakeSecter").append("=").append(sTakeSector).append("&");
        post.append("iScoreType").append("=").append(iScoreType).append("&");
        post.append("iFlagMan").append("=").append(iFlagMan).append("&");
        post.append("sCPVID").append("=").append(lCPVID);

        // The request and parse run outside any try, so unchecked exceptions they raise reach the
        // caller rather than the per-row handler below.
        InputStream is = Utility.GetWebServiceByPost(WebserviceURL + "GetPlayerRankList", post);

        // A missing stream skips all mapping and returns the empty list.
        if (is != null) {
            ArrayList<Map<String, String>> list = Utility.DataSetToMap(is);
            try {
                // Closing right after parsing frees the stream before mapping, and a failed close
                // is only printed, so mapping still proceeds.
                is.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // Each row is mapped inside its own try, and the first failing row ends the method
            // with the rows mapped so far. For example, a failure on the third row returns the
            // first two objects. Because the category test sits inside that try, a null
            // lCategoryID fails on row one and returns an empty list. Under "303", a null
            // iScoreType does the same.
            for (Map<String, String> map : list) {
                try {
                    if (lCategoryID.equals("304")) {
                        DiscoveryBoulderingObject obj = new DiscoveryBoulderingObject();

                        obj.nqs_ID = map.get("nqs_ID");
                        obj.nq_ID = map.get("nq_ID");
                        obj.cp_CPID = map.get("cp_CPID");
                        obj.nqs_Try1 = map.get("nqs_Try1");
                        obj.nqs_Bonus1 = map.get("nqs_Bonus1");
                        obj.nqs_Try2 = map.get("nqs_Try2");
                        obj.nqs_Bonus2 = map.get("nqs_Bonus2");
                        obj.nqs_Try3 = map.get("nqs_Try3");
                        obj.nqs_Bonus3 = map.get("nqs_Bonus3");
                        obj.nqs_Try4 = map.get("nqs_Try4");
                        obj.nqs_Bonus4 = map.get("nqs_Bonus4");
                        obj.nqs_Try5 = map.get("nqs_Try5");
                        obj.nqs_Bonus5 = map.get("nqs_Bonus5");
                        obj.sScore = map.get("sScore");
                        obj.cp_SoSocSido = map.get("cp_SoSocSido");
                        obj.cp_SoSocTeam = map.get("cp_SoSocTeam");
                        obj.sTeamScore = map.get("sTeamScore");
                        obj.isComplete = map.get("isComplete");

                        listRank.add(obj);
                    } else if (lCategoryID.equals("303")) {

                        // The score-type test is repeated for every row, but it depends only on
                        // the argument, so a single call never mixes SuperFinalObject and
                        // KAFBoulderingObject rows.
                        if (iScoreType.equals("4")) {
                            SuperFinalObject obj = new SuperFinalObject();

                            obj.qbf_ID = map.get("qbf_ID");
                            obj.q_ID = map.get("q_ID");
                            obj.cp_CPID = map.get("cp_CPID");
                            obj.qbf_Hold = map.get("qbf_Hold");
                            obj.qbf_Plus = map.get("qbf_Plus");
                            obj.qbf_FlagFin = map.get("qbf_FlagFin");
                            obj.isComplete = map.get("isComplete");
                            obj.RealScore = map.get("RealScore");
                            obj.RowNum = map.get("RowNum");
                            obj.cp_CPVID = map.get("cp_CPVID");
                            obj.cp_Name = map.get("cp_Name");
                            obj.cp_SoSocSido = map.get("cp_SoSocSido");
                            obj.cp_SoSocTeam = map.get("cp_SoSocTeam");
                            obj.FlagMore = map.get("FlagMore");

                            listRank.add(obj);
                        } else {
                            KAFBoulderingObject obj = new KAFBoulderingObject();

                            obj.qs_ID = map.get("qs_ID");
                            obj.q_Name = map.get("q_Name");
                            obj.q_ID = map.get("q_ID");
                            obj.cp_CPID = map.get("cp_CPID");
                            obj.qs_BA = map.get("qs_BA");
                            obj.qs_B = map.get("qs_B");
                            obj.qs_TA = map.get("qs_TA");
                            obj.qs_T = map.get("qs_T");
                            obj.qs_Type = map.get("qs_Type");
                            obj.isComplete = map.get("isComplete");
                            obj.RowNum = map.get("RowNum");
                            obj.cp_CPVID = map.get("cp_CPVID");
                            obj.cp_Name = map.get("cp_Name");
                            obj.FlagMore = map.get("FlagMore");
                            obj.cp_SoSocSido = map.get("cp_SoSocSido");
                            obj.cp_SoSocTeam = map.get("cp_SoSocTeam");

                            listRank.add(obj);
                        }

                    } else if (lCategoryID.equals("301")) {
                        // Rank rows for this category add RealScore, RowNum, cp_CPVID, cp_Name,
                        // FlagMore and the two cp_SoSoc columns to the per-question fields used by
                        // GetPlayerQuestionScoreList.
                        KAFDifficultyObject obj = new KAFDifficultyObject();

                        obj.qs_ID = map.get("qs_ID");
                        obj.q_ID = map.get("q_ID");
                        obj.cp_CPID = map.get("cp_CPID");
                        obj.qs_Type = map.get("qs_Type");
                        obj.qs_Score = map.get("qs_Score");
                        obj.qs_Time = map.get("qs_Time");
                        obj.isComplete = map.get("isComplete");
                        obj.qs_FlagFin = map.get("qs_FlagFin");
                        obj.qs_Plus = map.get("qs_Plus");
                        obj.q_Name = map.get("q_Name");
                        obj.isComplete = map.get("isComplete");
                        obj.RealScore = map.get("RealScore");
                        obj.RowNum = map.get("RowNum");
                        obj.cp_CPVID = map.get("cp_CPVID");
                        obj.cp_Name = map.get("cp_Name");
                        obj.FlagMore = map.get("FlagMore");
                        obj.cp_SoSocSido = map.get("cp_SoSocSido");
                        obj.cp_SoSocTeam = map.get("cp_SoSocTeam");

                        listRank.add(obj);

                    } else if (lCategoryID.equals("302")) {
                        // Speed rank rows keep both Q1Time and Q2Time besides qs_Time, together
                        // with qsrs_Sequence and qs_FlagWin, all as response strings.
                        KAFSpeedObject obj = new KAFSpeedObject();

                        obj.RowNum = map.get("RowNum");
                        obj.cp_CPID = map.get("cp_CPID");
                        obj.cp_Name = map.get("cp_Name");
                        obj.cp_CPVID = map.get("cp_CPVID");
                        obj.cp_SoSocSido = map.get("cp_SoSocSido");
                        obj.cp_SoSocTeam = map.get("cp_SoSocTeam");
                        obj.qs_FlagWin = map.get("qs_FlagWin");
                        obj.qsrs_Sequence = map.get("qsrs_Sequence");
                        obj.qs_Type = map.get("qs_Type");
                        obj.qs_Time = map.get("qs_Time");
                        obj.Q1Time = map.get("Q1Time");
                        obj.Q2Time = map.get("Q2Time");
                        obj.isComplete = map.get("isComplete");

                        listRank.add(obj);

                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    return listRank;
                }

            }

        }
        return listRank;
    }

    /**
     * Unpaged discovery-bouldering ranking filtered by lTakeColorID, sTakeSector, iFlagMan and
     * sCPVID. Each row becomes a DiscoveryBoulderingObject holding RowNum, cp_CPVID, cp_Name,
     * sScore, sTeamScore, FlagMore, isComplete and the two cp_SoSoc columns. No try or bonus
     * columns are read.
     */
    public static ArrayList<Object> GetPlayerRankListByDiscoveryBouldering(String lContestID,
                                                                           String lTakeColorID,
                                                                           String sTakeSector,
                                                                           String iFlagMan,
                                                                           String sCPVID) {
        ArrayList<Object> listRank = new ArrayList<Object>();

        try {
            StringBuffer post = new StringBuffer();

            post.append("sAuthKey").append("=").append(sAuthKey).append("&");
            post.append("lContestID").append("=").append(lContestID).append("&");
            post.append("lTakeColorID").append("=").append(lTakeColorID)
                    .append("&");
            post.append("sTakeSecter").append("=").append(sTakeSector)
                    .append("&");
            post.append("iFlagMan").append("=").append(iFlagMan).append("&");
            post.append("sCPVID").append("=").append(sCPVID);

            InputStream is = Utility.GetWebServiceByPost(WebserviceURL + "GetPlayerRankListByDiscoveryBouldering", post);

            if (is != null) {
                ArrayList<Map<String, String>> list = Utility.DataSetToMap(is);

                for (Map<String, String> map : list) {
                    DiscoveryBoulderingObject obj = new DiscoveryBoulderingObject();

                    obj.RowNum = map.get("RowNum");
                    obj.cp_CPVID = map.get("cp_CPVID");
                    obj.cp_Name = map.get("cp_Name");
                    obj.sScore = map.get("sScore");
                    obj.sTeamScore = map.get("sTeamScore");
                    obj.isComplete = map.get("isComplete");
                    obj.FlagMore = map.get("FlagMore");
                    obj.cp_SoSocSido = map.get("cp_SoSocSido");
                    obj.cp_SoSocTeam = map.get("cp_SoSocTeam");

                    listRank.add(obj);
                }

                is.close();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return listRank;
    }

    /**
     * Lists the questions of a contest for sRefereeID, one JudgeQuestionObject per row. q_RegDate
     * is kept as the raw response string, with no date parsing. An empty list comes back on any
     * caught failure.
     */
    public static ArrayList<JudgeQuestionObject> GetQuestionList(String lContestID,
                                                                 String sRefereeID) {
        ArrayList<JudgeQuestionObject> listQuestion = new ArrayList<JudgeQuestionObject>();

        try {
            StringBuffer post = new StringBuffer();
            post.append("sAuthKey").append("=").append(sAuthKey).append("&");
            post.append("lContestID").append("=").append(lContestID)
                    .append("&");
            post.append("sRefereeID").append("=").append(sRefereeID);

            InputStream is = Utility.GetWebServiceByPost(WebserviceURL + "GetQuestionList", post);

            if (is != null) {
                ArrayList<Map<String, String>> list = Utility.DataSetToMap(is);

                for (Map<String, String> map : list) {
                    JudgeQuestionObject obj = new JudgeQuestionObject();

                    obj.q_ID = map.get("q_ID");
                    obj.cs_ContestID = map.get("cs_ContestID");
                    obj.q_TakePart = map.get("q_TakePart");
                    obj.q_Type = map.get("q_Type");
                    obj.q_Name = map.get("q_Name");
                    obj.q_RegDate = map.get("q_RegDate");
                    obj.q_RefereeID = map.get("q_RefereeID");
                    obj.isComplete = map.get("isComplete");

                    listQuestion.add(obj);

                }

                is.close();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return listQuestion;
    }

    /**
     * Paged counterpart of GetPlayerRankList with no lCPVID filter and the same category and
     * score-type dispatch. "304" keeps only the first row. The 303 mappings and the 301 mapping
     * also copy CB, and 301 adds Q1S1, Q1S2, Q2S1 and Q2S2. Everything sits in one try, so any
     * failure returns the objects mapped before it.
     */
    public static ArrayList<Object> GetRankList(String lCategoryID,
                                                String lContestID,
                                                String sTakeSector,
                                                String iScoreType,
                                                String iFlagMan,
                                                int iPageIndex,
                                                int iPageSize) {
        ArrayList<Object> listRank = new ArrayList<Object>();

        try {

            StringBuffer post = new StringBuffer();

            post.append("sAuthKey").append("=").append(sAuthKey).append("&");
            post.append("lContestID").append("=").append(lContestID).append("&");
            post.append("lCategoryID").append("=").append(lCategoryID)
                    .append("&");
            post.append("sTakeSecter").append("=").append(sTakeSector)
                    .append("&");
            post.append("iScoreType").append("=").append(iScoreType)
                    .append("&");
            post.append("iFlagMan").append("=").append(iFlagMan).append("&");
            post.append("iPageIndex").append("=").append(iPageIndex)
                    .append("&");
            post.append("iPageSize").append("=").append(iPageSize);

            InputStream is = Utility.GetWebServiceByPost(WebserviceURL + "GetRankList", post);

            if (is != null) {
                ArrayList<Map<String, String>> list = Utility.DataSetToMap(is);
                // The stream is closed before mapping begins. Mapping works on the parsed list
                // alone.
                is.close();

                if (lCategoryID.equals("304")) {
                    // Only the first row is read for this category
                    Iterator<Map<String, String>> iterator = list.iterator();

                    // An empty response leaves listRank empty. Otherwise exactly one
                    // DiscoveryBoulderingObject is returned however many rows arrived, so a full
                    // page of 20 rows still yields a list of size 1.
                    if (!iterator.hasNext()) {
                        is.close();
                    } else {
                        Map<String, String> map = iterator.next();
                        DiscoveryBoulderingObject obj = new DiscoveryBoulderingObject();

                        obj.nqs_ID = map.get("nqs_ID");
                        obj.nq_ID = map.get("nq_ID");
                        obj.cp_CPID = map.get("cp_CPID");
                        obj.nqs_Try1 = map.get("nqs_Try1");
                        obj.nqs_Bonus1 = map.get("nqs_Bonus1");
                        obj.nqs_Try2 = map.get("nqs_Try2");
                        obj.nqs_Bonus2 = map.get("nqs_Bonus2");
                        obj.nqs_Try3 = map.get("nqs_Try3");
                        obj.nqs_Bonus3 = map.get("nqs_Bonus3");
                        obj.nqs_Try4 = map.get("nqs_Try4");
                        obj.nqs_Bonus4 = map.get("nqs_Bonus4");
                        obj.nqs_Try5 = map.get("nqs_Try5");
                        obj.nqs_Bonus5 = map.get("nqs_Bonus5");
                        obj.cp_CPVID = map.get("cp_CPVID");
                        obj.cp_SoSocSido = map.get("cp_SoSocSido");
                        obj.cp_SoSocTeam = map.get("cp_SoSocTeam");
                        obj.isComplete = map.get("isComplete");

                        listRank.add(obj);
                    }

                } else if (lCategoryID.equals("303")) {

                    // Here the score type is tested once for the whole list, rather than per row
                    // as in GetPlayerRankList, with the same outcome: all rows take one type.
                    if (iScoreType.equals("4")) {

                        for (Map<String, String> map : list) {
                            SuperFinalObject obj = new SuperFinalObject();

                            obj.qbf_ID = map.get("qbf_ID");
                            obj.q_ID = map.get("q_ID");
                            obj.cp_CPID = map.get("cp_CPID");
                            obj.qbf_Hold = map.get("qbf_Hold");
                            obj.qbf_Plus = map.get("qbf_Plus");
                            obj.qbf_FlagFin = map.get("qbf_FlagFin");
                            obj.isComplete = map.get("isComplete");
                            obj.RealScore = map.get("RealScore");
                            obj.RowNum = map.get("RowNum");
                            obj.cp_CPVID = map.get("cp_CPVID");
                            obj.cp_Name = map.get("cp_Name");
                            obj.FlagMore = map.get("FlagMore");
                            obj.cp_SoSocSido = map.get("cp_SoSocSido");
                            obj.cp_SoSocTeam = map.get("cp_SoSocTeam");
                            obj.CB = map.get("CB");

                            listRank.add(obj);
                        }

                    } else {

                        for (Map<String, String> map : list) {
                            KAFBoulderingObject obj = new KAFBoulderingObject();

                            obj.qs_ID = map.get("qs_ID");
                            obj.q_Name = map.get("q_Name");
                            obj.q_ID = map.get("q_ID");
                            obj.cp_CPID = map.get("cp_CPID");
                            obj.qs_BA = map.get("qs_BA");
                            obj.qs_B = map.get("qs_B");
                            obj.qs_TA = map.get("qs_TA");
                            obj.qs_T = map.get("qs_T");
                            obj.qs_Type = map.get("qs_Type");
                            obj.isComplete = map.get("isComplete");
                            obj.RowNum = map.get("RowNum");
                            obj.cp_CPVID = map.get("cp_CPVID");
                            obj.cp_Name = map.get("cp_Name");
                            obj.FlagMore = map.get("FlagMore");
                            obj.cp_SoSocSido = map.get("cp_SoSocSido");
                            obj.cp_SoSocTeam = map.get("cp_SoSocTeam");
                            obj.CB = map.get("CB");

                            listRank.add(obj);
                        }

                    }

                } else if (lCategoryID.equals("301")) {

                    // Each difficulty rank row also carries the four Q1S1 to Q2S2 columns, copied
                    // as strings without interpretation.
                    for (Map<String, String> map : list) {
                        KAFDifficultyObject obj = new KAFDifficultyObject();

                        obj.qs_ID = map.get("qs_ID");
                        obj.q_ID = map.get("q_ID");
                        obj.cp_CPID = map.get("cp_CPID");
                        obj.qs_Type = map.get("qs_Type");
                        obj.qs_Score = map.get("qs_Score");
                        obj.qs_Time = map.get("qs_Time");
                        obj.isComplete = map.get("isComplete");
                        obj.qs_FlagFin = map.get("qs_FlagFin");
                        obj.qs_Plus = map.get("qs_Plus");
                        obj.q_Name = map.get("q_Name");
                        obj.isComplete = map.get("isComplete");
                        obj.RealScore = map.get("RealScore");
                        obj.RowNum = map.get("RowNum");
                        obj.cp_CPVID = map.get("cp_CPVID");
                        obj.cp_Name = map.get("cp_Name");
                        obj.FlagMore = map.get("FlagMore");
                        obj.cp_SoSocSido = map.get("cp_SoSocSido");
                        obj.cp_SoSocTeam = map.get("cp_SoSocTeam");
                        obj.CB = map.get("CB");
                        obj.Q1S1 = map.get("Q1S1");
                        obj.Q1S2 = map.get("Q1S2");
                        obj.Q2S1 = map.get("Q2S1");
                        obj.Q2S2 = map.get("Q2S2");

                        listRank.add(obj);

                    }

                } else if (lCategoryID.equals("302")) {

                    // Speed rank rows are mapped the same way as in GetPlayerRankList. No CB
                    // column is read for this category.
                    for (Map<String, String> map : list) {
                        KAFSpeedObject obj = new KAFSpeedObject();

                        obj.RowNum = map.get("RowNum");
                        obj.cp_CPID = map.get("cp_CPID");
                        obj.cp_Name = map.get("cp_Name");
                        obj.cp_CPVID = map.get("cp_CPVID");
                        obj.cp_SoSocSido = map.get("cp_SoSocSido");
                        obj.cp_SoSocTeam = map.get("cp_SoSocTeam");
                        obj.qs_FlagWin = map.get("qs_FlagWin");
                        obj.qsrs_Sequence = map.get("qsrs_Sequence");
                        obj.qs_Type = map.get("qs_Type");
                        obj.qs_Time = map.get("qs_Time");
                        obj.Q1Time = map.get("Q1Time");
                        obj.Q2Time = map.get("Q2Time");
                        obj.isComplete = map.get("isComplete");

                        listRank.add(obj);

                    }

                }

            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return listRank;
    }

    /**
     * Paged version of GetPlayerRankListByDiscoveryBouldering with no sCPVID field. It copies the
     * same nine columns per row into a DiscoveryBoulderingObject and returns an empty list on any
     * caught failure.
     */
    public static ArrayList<Object> GetRankListByDiscoveryBouldering(String lContestID,
                                                                     String lTakeColorID,
                                                                     String sTakeSector,
                                                                     String iFlagMan,
                                                                     int iPageIndex,
                                                                     int iPageSize) {
        ArrayList<Object> listRank = new ArrayList<Object>();

        try {
            StringBuffer post = new StringBuffer();
            post.append("sAuthKey").append("=").append(sAuthKey).append("&");
            post.append("lContestID").append("=").append(lContestID).append("&");
            post.append("lTakeColorID").append("=").append(lTakeColorID)
                    .append("&");
            post.append("sTakeSecter").append("=").append(sTakeSector)
                    .append("&");
            post.append("iFlagMan").append("=").append(iFlagMan).append("&");
            post.append("iPageIndex").append("=").append(iPageIndex)
                    .append("&");
            post.append("iPageSize").append("=").append(iPageSize);

            InputStream is = Utility.GetWebServiceByPost(WebserviceURL + "GetRankListByDiscoveryBouldering", post);

            if (is != null) {
                ArrayList<Map<String, String>> list = Utility.DataSetToMap(is);

                for (Map<String, String> map : list) {
                    DiscoveryBoulderingObject obj = new DiscoveryBoulderingObject();

                    obj.RowNum = map.get("RowNum");
                    obj.cp_CPVID = map.get("cp_CPVID");
                    obj.cp_Name = map.get("cp_Name");
                    obj.sScore = map.get("sScore");
                    obj.sTeamScore = map.get("sTeamScore");
                    obj.isComplete = map.get("isComplete");
                    obj.FlagMore = map.get("FlagMore");
                    obj.cp_SoSocSido = map.get("cp_SoSocSido");
                    obj.cp_SoSocTeam = map.get("cp_SoSocTeam");

                    listRank.add(obj);
                }

                is.close();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return listRank;
    }

    /**
     * The only request with an empty body and no sAuthKey field. Each row becomes a BannerObject
     * whose order, link and use flag stay as strings. No sorting by bn_DisplayOrder or filtering
     * on bn_FlagUse happens here, so the list keeps response order.
     */
    public static ArrayList<BannerObject> GetBannerList() {
        ArrayList<BannerObject> listBanner = new ArrayList<BannerObject>();

        try {
            StringBuffer post = new StringBuffer();

            // An empty StringBuffer is still passed, so GetWebServiceByPost receives a body object
            // rather than null.
            InputStream is = Utility.GetWebServiceByPost(WebserviceURL + "GetBannerList", post);

            if (is != null) {
                ArrayList<Map<String, String>> list = Utility.DataSetToMap(is);

                for (Map<String, String> map : list) {
                    BannerObject obj = new BannerObject();

                    obj.bn_Index = map.get("bn_Index");
                    obj.bn_ImageUrl = map.get("bn_ImageUrl");
                    obj.bn_RegDate = map.get("bn_RegDate");
                    obj.bn_DisplayOrder = map.get("bn_DisplayOrder");
                    obj.bn_Link = map.get("bn_Link");
                    obj.bn_FlagUse = map.get("bn_FlagUse");
                    obj.bn_Remark = map.get("bn_Remark");

                    listBanner.add(obj);
                }

                is.close();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return listBanner;
    }

    /**
     * Paged team-level discovery-bouldering ranking by contest and lTakeColorID. Only RowNum,
     * cp_SoSocTeam, cp_SoSocSido, sTeamScore, isComplete and FlagMore are copied. Per-player
     * columns such as cp_Name and cp_CPVID are not read.
     */
    public static ArrayList<Object> GetRankListByDiscoveryBoulderingTeam(String lContestID,
                                                                         String lTakeColorID,
                                                                         int iPageIndex,
                                                                         int iPageSize) {
        ArrayList<Object> listRank = new ArrayList<Object>();

        try {
            StringBuffer post = new StringBuffer();
            post.append("sAuthKey").append("=").append(sAuthKey).append("&");
            post.append("lContestID").append("=").append(lContestID).append("&");
            post.append("lTakeColorID").append("=").append(lTakeColorID)
                    .append("&");
            post.append("iPageIndex").append("=").append(iPageIndex)
                    .append("&");
            post.append("iPageSize").append("=").append(iPageSize);

            InputStream is = Utility.GetWebServiceByPost(WebserviceURL + "GetRankListByDiscoveryBoulderingTeam", post);

            if (is != null) {
                ArrayList<Map<String, String>> list = Utility.DataSetToMap(is);

                for (Map<String, String> map : list) {
                    DiscoveryBoulderingObject obj = new DiscoveryBoulderingObject();

                    obj.RowNum = map.get("RowNum");
                    obj.cp_SoSocTeam = map.get("cp_SoSocTeam");
                    obj.cp_SoSocSido = map.get("cp_SoSocSido");
                    obj.sTeamScore = map.get("sTeamScore");
                    obj.isComplete = map.get("isComplete");
                    obj.FlagMore = map.get("FlagMore");

                    listRank.add(obj);
                }

                is.close();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return listRank;
    }

    /**
     * Records one bouldering score. The four values come from the qs_BA, qs_B, qs_TA and qs_T
     * fields of question and are sent as duBA, duB, duTA and duT. Its other fields, including its
     * ids, are ignored in favour of lQID and lCPVID. A null question throws when the body is
     * built, the catch takes it, and 0 is returned without any request being sent.
     */
    public static int InsertQuestionBoulderingScore(KAFBoulderingObject question,
                                                    String lQID,
                                                    String lCPVID,
                                                    String sRefereeID) {

        int isComplete = 0;

        try {
            StringBuffer post = new StringBuffer();
            post.append("sAuthKey").append("=").append(sAuthKey).append("&");
            post.append("lQID").append("=").append(lQID).append("&");
            post.append("lCPVID").append("=").append(lCPVID).append("&");
            post.append("duBA").append("=").append(question.qs_BA)
                    .append("&");
            post.append("duB").append("=").append(question.qs_B).append("&");
            post.append("duTA").append("=").append(question.qs_TA)
                    .append("&");
            post.append("duT").append("=").append(question.qs_T).append("&");
            post.append("sRefereeID").append("=").append(sRefereeID);

            InputStream is = Utility.GetWebServiceByPost(WebserviceURL + "InsertQuestionBoulderingScore", post);

            if (is != null) {
                ArrayList<Map<String, String>> list = Utility.DataSetToMap(is);

                // The first row's isComplete decides the result. An empty or non-numeric response
                // leaves 0.
                isComplete = Integer.parseInt(list.get(0).get("isComplete"));

                is.close();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return isComplete;

    }

    /**
     * Records a super-final score, sending duHold, duPlus and iFlagFin exactly as given, with no
     * format check here. It returns the parsed isComplete of the first row, or 0 on any caught
     * failure.
     */
    public static int InsertQuestionBoulderingScoreSuperFinal(String lQID,
                                                              String lCPVID,
                                                              String duHold,
                                                              String duPlus,
                                                              String iFlagFin,
                                                              String sRefereeID) {

        int isComplete = 0;

        try {
            StringBuffer post = new StringBuffer();
            post.append("sAuthKey").append("=").append(sAuthKey).append("&");
            post.append("lQID").append("=").append(lQID).append("&");
            post.append("lCPVID").append("=").append(lCPVID).append("&");
            post.append("duHold").append("=").append(duHold).append("&");
            post.append("duPlus").append("=").append(duPlus).append("&");
            post.append("sRefereeID").append("=").append(sRefereeID)
                    .append("&");
            // iFlagFin is appended last, after sRefereeID, although it precedes sRefereeID in the
            // parameter list. The fields are named, so the body is built in whichever order the
            // appends run.
            post.append("iFlagFin").append("=").append(iFlagFin);

            InputStream is = Utility.GetWebServiceByPost(WebserviceURL + "InsertQuestionBoulderingScoreSuperFinal", post);

            if (is != null) {
                ArrayList<Map<String, String>> list = Utility.DataSetToMap(is);

                isComplete = Integer.parseInt(list.get(0).get("isComplete"));

                is.close();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return isComplete;

    }

    /**
     * Records a discovery-bouldering score: five try/bonus pairs sent as iTry1 to iTry5 and
     * iBonus1 to iBonus5 for lNQID and lCPVID, plus sRefereeID. All values are passed as strings,
     * so no range check happens here.
     */
    public static int InsertQuestionDiscoveryBoulderingScore(String lNQID,
                                                             String lCPVID,
                                                             String iTry1,
                                                             String iBonus1,
                                                             String iTry2,
                                                             String iBonus2,
                                                             String iTry3,
                                                             String iBonus3,
                                                             String iTry4,
                                                             String iBonus4,
                                                             String iTry5,
                                                             String iBonus5,
                                                             String sRefereeID) {

        // Starting at -1 instead of 0 lets a caller tell a call that failed or returned nothing
        // apart from a server-reported 0.
        int isComplete = -1;

        try {
            StringBuffer post = new StringBuffer();

            post.append("sAuthKey").append("=").append(sAuthKey).append("&");
            post.append("lNQID").append("=").append(lNQID).append("&");
            post.append("lCPVID").append("=").append(lCPVID).append("&");
            post.append("iTry1").append("=").append(iTry1).append("&");
            post.append("iBonus1").append("=").append(iBonus1).append("&");
            post.append("iTry2").append("=").append(iTry2).append("&");
            post.append("iBonus2").append("=").append(iBonus2).append("&");
            post.append("iTry3").append("=").append(iTry3).append("&");
            post.append("iBonus3").append("=").append(iBonus3).append("&");
            post.append("iTry4").append("=").append(iTry4).append("&");
            post.append("iBonus4").append("=").append(iBonus4).append("&");
            post.append("iTry5").append("=").append(iTry5).append("&");
            post.append("iBonus5").append("=").append(iBonus5).append("&");
            post.append("sRefereeID").append("=").append(sRefereeID);

            InputStream is = Utility.GetWebServiceByPost(WebserviceURL + "InsertQuestionDiscoveryBoulderingScore", post);

            if (is != null) {
                ArrayList<Map<String, String>> list = Utility.DataSetToMap(is);

                // A failure anywhere before this line keeps -1. Only a numeric isComplete in row 0
                // replaces it.
                isComplete = Integer.parseInt(list.get(0).get("isComplete"));

                is.close();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return isComplete;
    }

    /**
     * Records a difficulty score. The iPlus argument is sent under the field name duPlus, the same
     * field name the super-final insert uses. The method returns the first row's isComplete, or 0
     * on any caught failure.
     */
    public static int InsertQuestionLevelScore(String lQID,
                                               String lCPVID,
                                               String duScore,
                                               String duTime,
                                               String iPlus,
                                               String iFlagFin,
                                               String sRefereeID) {

        int isComplete = 0;

        try {
            StringBuffer post = new StringBuffer();
            post.append("sAuthKey").append("=").append(sAuthKey).append("&");
            post.append("lQID").append("=").append(lQID).append("&");
            post.append("lCPVID").append("=").append(lCPVID).append("&");
            post.append("duScore").append("=").append(duScore).append("&");
            post.append("duTime").append("=").append(duTime).append("&");
            post.append("duPlus").append("=").append(iPlus).append("&");
            // iFlagFin is passed through as text, and no value check is done on this side.
            post.append("iFlagFin").append("=").append(iFlagFin).append("&");
            post.append("sRefereeID").append("=").append(sRefereeID);

            InputStream is = Utility.GetWebServiceByPost(WebserviceURL + "InsertQuestionLevelScore", post);

            if (is != null) {
                ArrayList<Map<String, String>> list = Utility.DataSetToMap(is);

                isComplete = Integer.parseInt(list.get(0).get("isComplete"));

                is.close();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return isComplete;
    }

    /**
     * Records a speed time and win flag for lQID and lCPVID, returning the first row's isComplete
     * or 0. Numbered markers go to standard output: 1 on entry, 2 before the body is built and 3
     * only when an exception is caught. A log showing 1 and 2 without 3 therefore means the call
     * finished without throwing.
     */
    public static int InsertQuestionSpeedScore(String lQID,
                                               String lCPVID,
                                               String duTime,
                                               String iFlagWin,
                                               String sRefereeID) {
        System.out.println("debug_InsertQuestionSpeedScore 1");

        int isComplete = 0;

        try {
            System.out.println("debug_InsertQuestionSpeedScore 2");
            StringBuffer post = new StringBuffer();

            post.append("sAuthKey").append("=").append(sAuthKey).append("&");
            post.append("lQID").append("=").append(lQID).append("&");
            post.append("lCPVID").append("=").append(lCPVID).append("&");
            post.append("duTime").append("=").append(duTime).append("&");
            post.append("iFlagWin").append("=").append(iFlagWin).append("&");
            post.append("sRefereeID").append("=").append(sRefereeID);

            InputStream is = Utility.GetWebServiceByPost(WebserviceURL + "InsertQuestionSpeedScore", post);

            if (is != null) {
                ArrayList<Map<String, String>> list = Utility.DataSetToMap(is);

                // As elsewhere, an empty response or non-numeric isComplete throws here and leaves
                // the result at 0.
                isComplete = Integer.parseInt(list.get(0).get("isComplete"));

                is.close();
            }

        } catch (Exception ex) {
            System.out.println("debug_InsertQuestionSpeedScore 3");
            ex.printStackTrace();
        }

        return isComplete;
    }

    /**
     * Posts lContestID, sRefereeID and sPassword to SetLogInReferee and returns the first row's
     * isComplete. The result is -1 when no stream arrives or anything in the try throws, so a
     * failure is distinct from any non-negative code the service sends.
     */
    public static int SetLogInReferee(String lContestID,
                                      String sRefereeID,
                                      String sPassword) {
        int isComplete = -1;

        try {

            StringBuffer post = new StringBuffer();

            post.append("sAuthKey").append("=").append(sAuthKey).append("&");
            post.append("lContestID").append("=").append(lContestID)
                    .append("&");
            post.append("sRefereeID").append("=").append(sRefereeID)
                    .append("&");
            // The password is the only value in this class that is URL-encoded, as UTF-8, so
            // spaces and & survive: "a b&c" is sent as a+b%26c. The checked
            // UnsupportedEncodingException that encode declares is covered by the catch below.
            post.append("sPassword").append("=").append(URLEncoder.encode(sPassword, "UTF-8"));

            InputStream is = Utility.GetWebServiceByPost(WebserviceURL + "SetLogInReferee", post);

            if (is != null) {
                ArrayList<Map<String, String>> list = Utility.DataSetToMap(is);
                // Only row 0 is read. An empty list makes get(0) throw, and a missing column makes
                // parseInt throw, and either way the result stays -1.
                isComplete = Integer.parseInt(list.get(0).get("isComplete"));

                is.close();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return isComplete;
    }

}
