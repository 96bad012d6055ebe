// Stand-in for the Chivox speech-scoring SDK (com.chivox.cube.output.JsonResult): the cloud's answer.
package com.chivox.cube.output;

public class JsonResult {

    private final String jsonText;

    public JsonResult(String jsonText) {
        this.jsonText = jsonText;
    }

    public String getJsonText() {
        return jsonText;
    }
}
