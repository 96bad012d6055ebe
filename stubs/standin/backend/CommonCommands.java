/*
 * Stand-in for the app's backend servers: the common module's logs. /api/Values takes the usage
 * logs (Duration, LocationRecord, HeartBeat) and rat/AddErrorMsg the app's error reports; each is
 * stored in arrival order (server.records(kind)) and logged.
 */
package standin.backend;

final class CommonCommands {

    private final BackendServer server;

    CommonCommands(BackendServer server) {
        this.server = server;
        server.command("Duration", this::record);
        server.command("LocationRecord", this::record);
        server.command("HeartBeat", this::record);
        server.route("/v1/rat/AddErrorMsg", this::addErrorMsg);
    }

    private Object record(Call call) {
        server.records(call.cmd).add(call.data);
        return null;
    }

    private Object addErrorMsg(Call call) {
        server.records("AddErrorMsg").add(call.data);
        server.log("app error report: " + call.data.getString("errorMsg"));
        return null;
    }
}
