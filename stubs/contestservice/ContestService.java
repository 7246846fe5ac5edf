/*
 * Answers HTTP form posts from the in-memory rows that start loads from the seed before binding
 * the server, with this object as the handler for every path. For each request, handle takes the
 * method from the last path segment and decodes the body into a form map. It then calls answer
 * while holding this object's lock, so requests that change the score tables don't interleave.
 * Lookups go through where, which matches string pairs and matches no row when a filter value is
 * null. found, status and page set isComplete and FlagMore on the result. handle writes each
 * column of COLUMNS into every row, and answers 404 with no body for a method that answer doesn't
 * know.
 */
package contestservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Node;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Stand-in for the contest web service that util/Webservice calls, which can't be had here. It
 * listens on 127.0.0.1, answers the 25 methods at /<MethodName> in .NET DataSet XML, holds the
 * contests, players, referees and questions of seed.xml beside it, keeps the scores in memory as the
 * app saves them, and ranks from the held scores by plain rules. It ignores sAuthKey.
 */
public class ContestService implements HttpHandler {

	/** Every column that a method reads; each answer row carries all of them, "" where unset. */
	static final String[] COLUMNS = ("isComplete cs_ContestID cs_Name ct_ContestTypeID cs_Logo1File bn_Index bn_ImageUrl"
			+ " bn_RegDate bn_DisplayOrder bn_Link bn_FlagUse bn_Remark cg_Index cg_Name cp_CPVID cp_CPID cp_Name cp_Sex"
			+ " cp_Jumin1 cp_SoSocSido cp_SoSocTeam cp_TakeSector Age q_ID q_TakePart q_Type q_Name q_RegDate q_RefereeID"
			+ " qs_ID qs_Type qs_Score qs_Time qs_Plus qs_FlagFin qs_FlagWin qs_BA qs_B qs_TA qs_T qbf_ID qbf_Hold qbf_Plus"
			+ " qbf_FlagFin nq_ID nq_Name nqs_ID nqs_Try1 nqs_Bonus1 nqs_Try2 nqs_Bonus2 nqs_Try3 nqs_Bonus3 nqs_Try4"
			+ " nqs_Bonus4 nqs_Try5 nqs_Bonus5 Score sScore sTeamScore RowNum FlagMore CB RealScore Q1S1 Q1S2 Q2S1 Q2S2"
			+ " Q1Time Q2Time qsrs_Sequence").split(" ");

	/** Form names of the Insert methods and the columns that they fill. */
	static final String[][] SCORE_FIELDS = { { "duScore", "qs_Score" }, { "duTime", "qs_Time" },
			{ "duPlus", "qs_Plus" }, { "iFlagFin", "qs_FlagFin" }, { "iFlagWin", "qs_FlagWin" }, { "duBA", "qs_BA" },
			{ "duB", "qs_B" }, { "duTA", "qs_TA" }, { "duT", "qs_T" }, { "duHold", "qbf_Hold" } };

	final Map<String, List<Map<String, String>>> tables = new HashMap<String, List<Map<String, String>>>();
	HttpServer server;

	public static ContestService start(int port) throws Exception {
		ContestService service = new ContestService();
		service.load();
		service.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		service.server.createContext("/", service);
		service.server.start();
		return service;
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/** Reads seed.xml: each child of its root is a row of the table that the element names. */
	void load() throws Exception {
		InputStream is = ContestService.class.getResourceAsStream("seed.xml");
		Node root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(is).getDocumentElement();
		is.close();
		for (Node row = root.getFirstChild(); row != null; row = row.getNextSibling()) {
			if (row.getNodeType() != Node.ELEMENT_NODE)
				continue;
			Map<String, String> map = new HashMap<String, String>();
			for (Node column = row.getFirstChild(); column != null; column = column.getNextSibling()) {
				if (column.getNodeType() == Node.ELEMENT_NODE)
					map.put(column.getNodeName(), column.getTextContent());
			}
			table(row.getNodeName()).add(map);
		}
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String method = path.substring(path.lastIndexOf('/') + 1);
		Map<String, String> form = new HashMap<String, String>();
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (String pair : body.split("&")) {
			int i = pair.indexOf('=');
			if (i > 0)
				form.put(pair.substring(0, i), URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
		}

		List<Map<String, String>> rows;
		synchronized (this) {
			rows = answer(method, form);
		}
		if (rows == null) {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}

		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<DataSet><NewDataSet>");
		for (Map<String, String> row : rows) {
			xml.append("<Table>");
			for (String column : COLUMNS) {
				String value = row.get(column) == null ? "" : row.get(column);
				xml.append('<').append(column).append('>')
						.append(value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"))
						.append("</").append(column).append('>');
			}
			xml.append("</Table>");
		}
		byte[] bytes = xml.append("</NewDataSet></DataSet>").toString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
		exchange.sendResponseHeaders(200, bytes.length);
		OutputStream os = exchange.getResponseBody();
		os.write(bytes);
		os.close();
	}

	List<Map<String, String>> answer(String method, Map<String, String> f) {
		String contest = f.get("lContestID");
		switch (method) {
		case "GetContestList":
			return page(found(table("Contest")), f);
		case "GetBannerList":
			return found(table("Banner"));
		case "GetCategoryList":
			return found(where("Category", "cg_UseType", f.get("sUseType")));
		case "GetPlayerCategoryList": {
			Map<String, Map<String, String>> sectors = new LinkedHashMap<String, Map<String, String>>();
			for (Map<String, String> p : where("Player", "cs_ContestID", contest))
				sectors.put(p.get("cp_SectorID"), row("cg_Index", p.get("cp_SectorID"), "cg_Name", p.get("cp_TakeSector")));
			return found(new ArrayList<Map<String, String>>(sectors.values()));
		}
		case "GetContestPlayerDetail": {
			Map<String, String> p = player(contest, f.get("lCPVID"));
			return p == null ? status("4") : found(List.of(p));
		}
		case "SetLogInReferee": {
			List<Map<String, String>> referees = where("Referee", "cs_ContestID", contest, "sRefereeID", f.get("sRefereeID"));
			if (referees.isEmpty())
				return status("4");
			return status(referees.get(0).get("sPassword").equals(f.get("sPassword")) ? "1" : "5");
		}
		case "GetQuestionList":
			return found(where("Question", "cs_ContestID", contest, "q_RefereeID", f.get("sRefereeID")));
		case "GetPlayerQuestionLevelScoreList":
			return scores("LevelScore", contest, f.get("lQID"), f.get("lCPVID"));
		case "GetPlayerQuestionSpeedScoreList":
			return scores("SpeedScore", contest, f.get("lQID"), f.get("lCPVID"));
		case "GetPlayerQuestionBoulderingScoreList":
			return page(scores("BoulderingScore", contest, f.get("lQID"), f.get("lCPVID")), f);
		case "GetPlayerQuestionDiscoveryBoulderingScoreList":
			return scores("DiscoveryScore", contest, f.get("lNQID"), f.get("lCPVID"));
		case "GetPlayerQuestionScoreSuperFinalList": {
			if (player(contest, f.get("lCPVID")) == null)
				return status("4");
			List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
			for (Map<String, String> q : questions(contest, "303", "4"))
				rows.addAll(where("SuperFinalScore", "q_ID", q.get("q_ID"), "cp_CPVID", f.get("lCPVID")));
			return found(rows);
		}
		case "InsertQuestionLevelScore":
		case "InsertQuestionSpeedScore":
		case "InsertQuestionDiscoveryBoulderingScore":
		case "InsertQuestionBoulderingScore":
		case "InsertQuestionBoulderingScoreSuperFinal":
			return status(insert(method, f) ? "1" : "0");
		case "DeleteQuestionBoulderingScore":
			table("BoulderingScore").removeAll(where("BoulderingScore", "q_ID", f.get("lQID"), "cp_CPVID", f.get("lCPVID")));
			return status("1");
		case "DeleteQuestionBoulderingScoreSuperFinal":
			table("SuperFinalScore").removeAll(where("SuperFinalScore", "q_ID", f.get("lQID"), "cp_CPVID", f.get("lCPVID")));
			return status("1");
		case "GetPlayerQuestionScoreList":
			return page(results(f.get("lCategoryID"), contest, f.get("lCPVID")), f);
		case "GetRankList":
			return page(found(rank(contest, f.get("lCategoryID"), f.get("sTakeSecter"), f.get("iScoreType"), f.get("iFlagMan"))), f);
		case "GetPlayerRankList":
			return playerRank(contest, f.get("sCPVID"),
					rank(contest, f.get("lCategoryID"), f.get("sTakeSecter"), f.get("iScoreType"), f.get("iFlagMan")));
		case "GetRankListByDiscoveryBouldering":
			return page(found(discoveryRank(contest, f.get("lTakeColorID"), f.get("sTakeSecter"), f.get("iFlagMan"))), f);
		case "GetPlayerRankListByDiscoveryBouldering":
			return playerRank(contest, f.get("sCPVID"),
					discoveryRank(contest, f.get("lTakeColorID"), f.get("sTakeSecter"), f.get("iFlagMan")));
		case "GetRankListByDiscoveryBoulderingTeam":
			return page(found(teamRank(contest, f.get("lTakeColorID"))), f);
		default:
			return null;
		}
	}

	/** A player's scores on one question, with the question's round as qs_Type. */
	List<Map<String, String>> scores(String table, String contest, String qID, String cpvID) {
		if (player(contest, cpvID) == null)
			return status("4");
		Map<String, String> q = question(qID);
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (Map<String, String> s : where(table, "q_ID", qID, "cp_CPVID", cpvID)) {
			Map<String, String> r = new HashMap<String, String>(s);
			r.put("qs_Type", q.get("q_Type"));
			rows.add(r);
		}
		return found(rows);
	}

	/** Level, speed and discovery scores replace the player's score on the question; the others add one. */
	boolean insert(String method, Map<String, String> f) {
		String qID = f.containsKey("lQID") ? f.get("lQID") : f.get("lNQID");
		Map<String, String> q = question(qID);
		if (q == null || player(q.get("cs_ContestID"), f.get("lCPVID")) == null)
			return false;

		String table = method.contains("SuperFinal") ? "SuperFinalScore" : method.contains("Discovery") ? "DiscoveryScore"
				: method.contains("Bouldering") ? "BoulderingScore" : method.contains("Level") ? "LevelScore" : "SpeedScore";
		Map<String, String> s = row("q_ID", qID, "cp_CPVID", f.get("lCPVID"), "sRefereeID", f.get("sRefereeID"));
		for (String[] field : SCORE_FIELDS) {
			// the super final keeps its plus and finish flags under qbf_
			if (f.containsKey(field[0]))
				s.put(table.equals("SuperFinalScore") ? field[1].replace("qs_", "qbf_") : field[1], f.get(field[0]));
		}
		for (int i = 1; i <= 5; i++) {
			if (f.containsKey("iTry" + i)) {
				s.put("nqs_Try" + i, f.get("iTry" + i));
				s.put("nqs_Bonus" + i, f.get("iBonus" + i));
			}
		}
		if (!table.equals("BoulderingScore") && !table.equals("SuperFinalScore"))
			table(table).removeAll(where(table, "q_ID", qID, "cp_CPVID", f.get("lCPVID")));
		table(table).add(s);
		return true;
	}

	/** One player's results in one event: a row per question that they have a score on. */
	List<Map<String, String>> results(String category, String contest, String cpvID) {
		Map<String, String> p = player(contest, cpvID);
		if (p == null)
			return status("4");
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (Map<String, String> q : questions(contest, category, null)) {
			Map<String, String> r = row("q_ID", q.get("q_ID"), "q_Name", q.get("q_Name"), "qs_Type", q.get("q_Type"),
					"cp_CPID", p.get("cp_CPID"));
			if (category.equals("303")) {
				List<Map<String, String>> tries = where("BoulderingScore", "q_ID", q.get("q_ID"), "cp_CPVID", cpvID);
				if (q.get("q_Type").equals("4") || tries.isEmpty())
					continue;
				r.putAll(boulder(tries));
			} else {
				String table = category.equals("301") ? "LevelScore" : category.equals("302") ? "SpeedScore" : "DiscoveryScore";
				List<Map<String, String>> s = where(table, "q_ID", q.get("q_ID"), "cp_CPVID", cpvID);
				if (s.isEmpty())
					continue;
				r.putAll(s.get(0));
				if (category.equals("304")) {
					r.put("nq_ID", q.get("q_ID"));
					r.put("nq_Name", q.get("q_Name"));
					r.put("Score", number(points(s)));
					r.put("sScore", r.get("Score"));
					r.put("sTeamScore", number(points(discoveryScores(contest, team(p), q.get("q_ID")))));
				}
			}
			rows.add(r);
		}
		return found(rows);
	}

	/** qs_T and qs_B are "1" when any attempt topped or reached the bonus; qs_TA and qs_BA sum the attempts' flags. */
	Map<String, String> boulder(List<Map<String, String>> tries) {
		int t = 0, b = 0, ta = 0, ba = 0;
		for (Map<String, String> s : tries) {
			t = Math.max(t, (int) value(s.get("qs_T")));
			b = Math.max(b, (int) value(s.get("qs_B")));
			ta += (int) value(s.get("qs_TA"));
			ba += (int) value(s.get("qs_BA"));
		}
		return row("qs_T", "" + t, "qs_B", "" + b, "qs_TA", "" + ta, "qs_BA", "" + ba);
	}

	/** The ranking of one event and round, among the players of the contest of that sex and sector. */
	List<Map<String, String>> rank(String contest, String category, String sector, String round, String flagMan) {
		List<Map<String, String>> qs = questions(contest, category, round);
		List<Map<String, String>> before = round.equals("1") ? new ArrayList<Map<String, String>>()
				: rank(contest, category, sector, "" + (Integer.parseInt(round) - 1), flagMan);
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (Map<String, String> p : players(contest, sector, flagMan)) {
			Map<String, String> r = new HashMap<String, String>(p);
			List<Map<String, String>> all = new ArrayList<Map<String, String>>();
			for (int i = 0; i < qs.size(); i++) {
				List<Map<String, String>> s = where(category.equals("303") ? (round.equals("4") ? "SuperFinalScore" : "BoulderingScore")
						: category.equals("301") ? "LevelScore" : "SpeedScore", "q_ID", qs.get(i).get("q_ID"), "cp_CPVID", p.get("cp_CPVID"));
				if (category.equals("303") && !round.equals("4") && !s.isEmpty()) {
					Map<String, String> sum = boulder(s);
					for (String column : sum.keySet())
						r.put(column, "" + (int) (value(r.get(column)) + value(sum.get(column))));
				}
				if (i < 2 && !s.isEmpty() && !category.equals("303")) {
					r.put("Q" + (i + 1) + "S1", s.get(0).get("qs_Score"));
					r.put("Q" + (i + 1) + "S2", s.get(0).get("qs_Time"));
					r.put("Q" + (i + 1) + "Time", s.get(0).get("qs_Time"));
				}
				all.addAll(s);
			}
			if (all.isEmpty())
				continue;
			if (!category.equals("303") || round.equals("4")) {
				// the player's best attempt stands for them
				all.sort(best(category));
				r.putAll(all.get(0));
				if (category.equals("303"))
					r.put("RealScore", r.get("qbf_Hold") + ("1".equals(r.get("qbf_Plus")) ? "+" : ""));
				else if (category.equals("301"))
					r.put("RealScore", r.get("qs_Score") + ("1".equals(r.get("qs_Plus")) ? "+" : ""));
			}
			for (Map<String, String> b : before) {
				if (b.get("cp_CPVID").equals(p.get("cp_CPVID")))
					r.put("CB", b.get("RowNum"));
			}
			rows.add(r);
		}
		Comparator<Map<String, String>> order = best(category);
		if (category.equals("303") && !round.equals("4"))
			order = Comparator.comparing((Map<String, String> r) -> -value(r.get("qs_T")))
					.thenComparing(r -> -value(r.get("qs_B"))).thenComparing(r -> value(r.get("qs_TA")))
					.thenComparing(r -> value(r.get("qs_BA")));
		rows.sort(order);
		for (int i = 0; i < rows.size(); i++) {
			rows.get(i).put("RowNum", "" + (i + 1));
			rows.get(i).put("qsrs_Sequence", "" + (i + 1));
		}
		return rows;
	}

	/**
	 * Best first: super final and difficulty by finished, then hold or score, then plus (and for
	 * difficulty the shorter time); speed by the shorter time.
	 */
	Comparator<Map<String, String>> best(String category) {
		if (category.equals("302"))
			return Comparator.comparing(r -> value(r.get("qs_Time")));
		String prefix = category.equals("303") ? "qbf_" : "qs_";
		String score = category.equals("303") ? "qbf_Hold" : "qs_Score";
		return Comparator.comparing((Map<String, String> r) -> -value(r.get(prefix + "FlagFin")))
				.thenComparing(r -> -value(r.get(score))).thenComparing(r -> -value(r.get(prefix + "Plus")))
				.thenComparing(r -> value(r.get("qs_Time")));
	}

	/** Discovery ranking of the players on one colour: the sum of their problems' points. */
	List<Map<String, String>> discoveryRank(String contest, String color, String sector, String flagMan) {
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (Map<String, String> p : players(contest, sector, flagMan)) {
			List<Map<String, String>> scores = discoveryScores(contest, List.of(p), null);
			if (!p.get("cp_ColorID").equals(color) || scores.isEmpty())
				continue;
			Map<String, String> r = new HashMap<String, String>(p);
			r.put("sScore", number(points(scores)));
			r.put("sTeamScore", number(points(discoveryScores(contest, team(p), null))));
			rows.add(r);
		}
		rows.sort(Comparator.comparing(r -> -value(r.get("sScore"))));
		for (int i = 0; i < rows.size(); i++)
			rows.get(i).put("RowNum", "" + (i + 1));
		return rows;
	}

	/** Discovery ranking of the teams (same sido and team) on one colour. */
	List<Map<String, String>> teamRank(String contest, String color) {
		Map<String, Map<String, String>> teams = new LinkedHashMap<String, Map<String, String>>();
		for (Map<String, String> r : discoveryRank(contest, color, "", null))
			teams.put(r.get("cp_SoSocSido") + "|" + r.get("cp_SoSocTeam"), row("cp_SoSocSido", r.get("cp_SoSocSido"),
					"cp_SoSocTeam", r.get("cp_SoSocTeam"), "sTeamScore", r.get("sTeamScore")));
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>(teams.values());
		rows.sort(Comparator.comparing(r -> -value(r.get("sTeamScore"))));
		for (int i = 0; i < rows.size(); i++)
			rows.get(i).put("RowNum", "" + (i + 1));
		return rows;
	}

	/** The rows of one participant number in a ranking. */
	List<Map<String, String>> playerRank(String contest, String cpvID, List<Map<String, String>> ranking) {
		if (player(contest, cpvID) == null)
			return status("4");
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (Map<String, String> r : ranking) {
			if (r.get("cp_CPVID").equals(cpvID))
				rows.add(r);
		}
		return found(rows);
	}

	/** A discovery problem's points: 1 for each finished try and 0.5 for each bonus. */
	static double points(List<Map<String, String>> scores) {
		double points = 0;
		for (Map<String, String> s : scores) {
			for (int i = 1; i <= 5; i++)
				points += ("1".equals(s.get("nqs_Try" + i)) ? 1 : 0) + ("1".equals(s.get("nqs_Bonus" + i)) ? 0.5 : 0);
		}
		return points;
	}

	/** The players' discovery scores on one problem of the contest, or (qID null) on all of them. */
	List<Map<String, String>> discoveryScores(String contest, List<Map<String, String>> players, String qID) {
		List<Map<String, String>> scores = new ArrayList<Map<String, String>>();
		for (Map<String, String> q : questions(contest, "304", null)) {
			for (Map<String, String> p : players) {
				if (qID == null || qID.equals(q.get("q_ID")))
					scores.addAll(where("DiscoveryScore", "q_ID", q.get("q_ID"), "cp_CPVID", p.get("cp_CPVID")));
			}
		}
		return scores;
	}

	/** The player's team: the players of the same sido and team on the same colour. */
	List<Map<String, String>> team(Map<String, String> p) {
		return where("Player", "cs_ContestID", p.get("cs_ContestID"), "cp_SoSocSido", p.get("cp_SoSocSido"),
				"cp_SoSocTeam", p.get("cp_SoSocTeam"), "cp_ColorID", p.get("cp_ColorID"));
	}

	/** The contest's players of one sex ("1" men, "0" women, null both) and one sector ("" all). */
	List<Map<String, String>> players(String contest, String sector, String flagMan) {
		List<Map<String, String>> players = new ArrayList<Map<String, String>>();
		for (Map<String, String> p : where("Player", "cs_ContestID", contest)) {
			if ((sector == null || sector.isEmpty() || sector.equals(p.get("cp_SectorID")))
					&& (flagMan == null || p.get("cp_Sex").equals(flagMan.equals("1") ? "남" : "여")))
				players.add(p);
		}
		return players;
	}

	/** The contest's questions of one event and round (null every round), by round then id. */
	List<Map<String, String>> questions(String contest, String category, String round) {
		List<Map<String, String>> qs = where("Question", "cs_ContestID", contest, "q_TakePart", category);
		if (round != null)
			qs = where(qs, "q_Type", round);
		qs.sort(Comparator.comparing((Map<String, String> q) -> value(q.get("q_Type"))).thenComparing(q -> value(q.get("q_ID"))));
		return qs;
	}

	Map<String, String> player(String contest, String cpvID) {
		List<Map<String, String>> players = where("Player", "cs_ContestID", contest, "cp_CPVID", cpvID);
		return players.isEmpty() ? null : players.get(0);
	}

	Map<String, String> question(String qID) {
		List<Map<String, String>> qs = where("Question", "q_ID", qID);
		return qs.isEmpty() ? null : qs.get(0);
	}

	List<Map<String, String>> table(String name) {
		if (!tables.containsKey(name))
			tables.put(name, new ArrayList<Map<String, String>>());
		return tables.get(name);
	}

	List<Map<String, String>> where(String table, String... pairs) {
		return where(table(table), pairs);
	}

	List<Map<String, String>> where(List<Map<String, String>> rows, String... pairs) {
		List<Map<String, String>> found = new ArrayList<Map<String, String>>();
		for (Map<String, String> r : rows) {
			boolean match = true;
			for (int i = 0; i < pairs.length; i += 2)
				match &= pairs[i + 1] != null && pairs[i + 1].equals(r.get(pairs[i]));
			if (match)
				found.add(r);
		}
		return found;
	}

	static Map<String, String> row(String... pairs) {
		Map<String, String> row = new HashMap<String, String>();
		for (int i = 0; i < pairs.length; i += 2)
			row.put(pairs[i], pairs[i + 1]);
		return row;
	}

	/** The rows found, each marked complete, or one row with status 0 when there are none. */
	static List<Map<String, String>> found(List<Map<String, String>> rows) {
		if (rows.isEmpty())
			return status("0");
		List<Map<String, String>> marked = new ArrayList<Map<String, String>>();
		for (Map<String, String> r : rows) {
			Map<String, String> copy = new HashMap<String, String>(r);
			copy.put("isComplete", "1");
			marked.add(copy);
		}
		return marked;
	}

	static List<Map<String, String>> status(String isComplete) {
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		rows.add(row("isComplete", isComplete));
		return rows;
	}

	/** Page iPageIndex (1-based) of iPageSize rows; FlagMore is "1" when rows follow it. */
	static List<Map<String, String>> page(List<Map<String, String>> rows, Map<String, String> f) {
		if (!f.containsKey("iPageIndex") || !"1".equals(rows.get(0).get("isComplete")))
			return rows;
		int size = Integer.parseInt(f.get("iPageSize"));
		int from = (Integer.parseInt(f.get("iPageIndex")) - 1) * size;
		if (from >= rows.size())
			return status("0");
		List<Map<String, String>> page = new ArrayList<Map<String, String>>(rows.subList(from, Math.min(from + size, rows.size())));
		for (Map<String, String> r : page)
			r.put("FlagMore", from + size < rows.size() ? "1" : "0");
		return page;
	}

	static double value(String s) {
		return s == null || s.isEmpty() ? 0 : Double.parseDouble(s);
	}

	static String number(double d) {
		return d == Math.rint(d) ? "" + (long) d : "" + d;
	}
}
