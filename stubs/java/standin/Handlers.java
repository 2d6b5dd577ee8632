package standin;

/**
 * Stand-in service: the list of handlers.
 *
 * To add your area's endpoints: write a class in this package that implements {@link Handler}
 * (e.g. TalkHandler), register each endpoint in its register method with
 * routes.post("module/action.action", this::method) (or routes.get("page/path", ...) for a GET),
 * answer from what the app sent before through {@link Store} (Store.get().table("talkabout"),
 * insert, find; req.member() for the logged-in member, req.page(rows) for pageParam) with
 * {@link Reply} (ok, none, flag, fail, rows), and add one line for the class below. Records only
 * the service's admins make go in a seed file of your own, stubs/seed/<area>.json: a JSON object
 * of table name to a list of records.
 */
final class Handlers {

    static final Handler[] ALL = {
            new SystemHandler(),
            new FileHandler(),
            new AccountHandler(),
            new MyListsHandler(),
            new SocialHandler(),
            new ExamHandler(),
            new TalkHandler(),
            new FindHandler(),
    };

    private Handlers() {
    }
}
