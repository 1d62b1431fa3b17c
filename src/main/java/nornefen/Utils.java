package nornefen;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

public class Utils {

    /**
     * Convierte un objeto JSON, p. ej. {"titulo":"Ventas 2026"}, en el mapa de parametros del
     * informe
     *
     * @param json
     * @return
     */
    public HashMap<String, String> convertirJsonToHashMap(String json) {
        return new Gson().fromJson(json, new TypeToken<HashMap<String, String>>() {
        }.getType());
    }
}
