package conexion;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

/**
 * Clase que nos permite realizar la conexion con la base de datos sqlite
 */
public class ConexionSqlite {

    protected Connection connection;             //Su tarea es inicializar la conexion y su finalizacion
    private String db;                     //Nombre de la base de datos
    private final String rutaDB;
    protected Boolean conexion = false;               //si hay conexion
    protected String mensaje = "";                    //el mensaje de error de la conexcion

    /**
     * Constructor de la base de datos
     *
     * @param rutaDb
     */
    public ConexionSqlite(String rutaDb) {
        // Default database file name, appended to rutaDB on every connection; setDb changes it for
        // later connections.
        db = "TMPYTHON.db3";

        rutaDB = rutaDb;
    }

    /**
     * Realiza la conexion a la base de datos
     *
     * @return
     */
    public Boolean Connection() {
        // Cleared on each attempt. Only a missing driver sets a new message; a failed SQL
        // connection leaves it empty.
        mensaje = "";
        try {
            Class.forName("org.sqlite.JDBC");
            // The URL is plain concatenation, so rutaDB must end with a separator. A null rutaDB
            // puts the text "null" before the file name.
            connection = DriverManager.getConnection("jdbc:sqlite:" + rutaDB + db);

            if (connection != null) {
                System.out.println("Conexión Correcta " + connection);
                conexion = true;
            }

        } catch (SQLException ex) {
            System.err.println("No se pudo conectar al servidor :" + ex.getMessage());
            conexion = false;
        } catch (ClassNotFoundException e) {
            conexion = false;
            mensaje = "Ups! Hubo un error interno:" + e.getMessage();
        }
        return conexion;
    }

    /**
     * Retorna las causas por la que no se pudo realizar la conexion.
     *
     * @return
     */
    public String getMensaje() {

        return mensaje;
    }

    /**
     * Retorna el objeto de conexion
     *
     * @return
     */
    public Connection getConnection() {
        // Opens lazily. closeConnection nulls the field, so the next call reconnects.
        if (null == connection) {
            Connection();
        }
        return connection;
    }

    /**
     * Cierra la conexion con el servidor
     *
     * @throws SQLException
     */
    public void closeConnection() throws SQLException {
        try {
            conexion = false;
            connection.close();
            connection = null;
            System.out.println("Conexion cerrada");

        } catch (SQLException ex) {
            System.err.println("Error" + ex.getMessage());
        } finally {
            // Reached with the field still set only when the close above failed. A second close is
            // then tried, and its exception leaves the method.
            if (connection != null && !connection.isClosed()) {
                connection.close();
                connection = null;
            }

        }
    }

    public String getDb() {
        return db;
    }

    public void setDb(String db) {
        this.db = db;
    }
}
