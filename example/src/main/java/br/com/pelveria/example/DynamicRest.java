/*
 * Answers GET /rest/dynamic/field/{id}/value with the starting value of one dynamic field, as
 * JSON.
 */
package br.com.pelveria.example;

import br.com.pelveria.core.crud.dynamic.FieldDynamicService;
import br.com.pelveria.core.crud.dynamic.ValueDynamicService;

import javax.enterprise.context.RequestScoped;
import javax.inject.Inject;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

/**
 * The value a dynamic field starts with, as a page of the application asks for it.
 */
@Path("dynamic")
@RequestScoped
public class DynamicRest {

    @Inject
    private FieldDynamicService fieldDynamicService;

    @Inject
    private ValueDynamicService valueDynamicService;

    @GET
    @Produces(MediaType.APPLICATION_JSON)
    @Path("field/{id}/value")
    public Response value(@PathParam("id") Long id) {
        // loadCrud reads the field by id and createEntityFromFieldDynamic builds its value;
        // ClienteRestIT shows that value carries the field's label and column name and a null id,
        // so nothing is stored.
        return Response.ok(valueDynamicService.createEntityFromFieldDynamic(fieldDynamicService.loadCrud(id))).build();
    }
}
