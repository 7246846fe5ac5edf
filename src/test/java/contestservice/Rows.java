package contestservice;

/** Lets a test add rows to what the running service holds. */
public class Rows {

	public static void add(ContestService service, String table, String... pairs) {
		service.table(table).add(ContestService.row(pairs));
	}
}
