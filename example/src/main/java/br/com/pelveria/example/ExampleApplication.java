package br.com.pelveria.example;

import javax.ws.rs.ApplicationPath;
import javax.ws.rs.core.Application;

/**
 * JAX-RS application of the example: the REST classes answer under /rest.
 */
@ApplicationPath("rest")
public class ExampleApplication extends Application {
}
