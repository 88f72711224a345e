/*
 * Generic JAX-RS base resource that serves CRUD, search, lookup and report export endpoints for
 * one entity type, with the concrete types fixed by a subclass's type arguments. The service,
 * repository and search object are resolved through CDI Instance handles each time they are
 * needed, not held as fields. Reads go straight to the repository or service and return the result
 * as JSON. Insert, change and delete go through the service and turn any exception into a 500
 * carrying ErrorUtils messages. The five export endpoints share one pipeline: run the posted
 * search, keep the visible columns, hand both to IReportList, and return the produced stream as a
 * byte array titled by getLabelReport.
 */
package br.com.pelveria.core.crud.rest;

import br.com.pelveria.core.crud.entity.BaseEntity;
import br.com.pelveria.core.crud.report.FileResultDto;
import br.com.pelveria.core.crud.report.IReportList;
import br.com.pelveria.core.crud.repository.CrudRepository;
import br.com.pelveria.core.crud.search.IPaginator;
import br.com.pelveria.core.crud.search.ISearch;
import br.com.pelveria.core.crud.search.Paginator;
import br.com.pelveria.core.crud.search.Search;
import br.com.pelveria.core.crud.service.ICrudService;
import br.com.pelveria.core.model.ColumnList;
import br.com.pelveria.core.model.ColumnsList;
import br.com.pelveria.core.model.IColumnList;
import br.com.pelveria.core.model.ICrudEntity;
import br.com.pelveria.core.util.BundleUtils;
import br.com.pelveria.core.util.ErrorUtils;
import br.com.pelveria.util.ByteUtils;
import br.com.pelveria.util.CharacterUtils;

import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;

import java.io.Serializable;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import javax.enterprise.inject.Instance;
import javax.inject.Inject;
import javax.persistence.NoResultException;
import javax.ws.rs.BadRequestException;
import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

/**
 * Classe REST padrão para implementar o caso de uso de CRUD. Padronização de nomes e definição de paginas para sua API.
 *
 * @param <E> Entity que ICrudEntity
 * @param <S> Service que é ICrudService
 * @param <R> Repository que é CrudRepository
 * @param <X> Search
 */
public abstract class BaseRest<E extends ICrudEntity, S extends ICrudService<E>, R extends CrudRepository<E>, X extends ISearch<E>>
      implements Serializable {

   /**
    * Resolved lazily through Instance.get() in getService, so the bean is looked up at call time
    * and its lifecycle follows the bean's own CDI scope.
    */
   @Inject
   private Instance<S> serviceInstance;

   /**
    * Only read by getSearch, which supplies the empty search object returned by objectSearch.
    */
   @Inject
   private Instance<X> searchInstance;

   /**
    * Resolved on each getRepository call; every search, lookup and export endpoint queries through
    * it.
    */
   @Inject
   private Instance<R> repositoryInstance;

   /**
    * Export backend shared by the pdf, excel, csv, txt and xml endpoints; each returns a
    * FileResultDto whose stream is read into bytes.
    */
   @Inject
   private IReportList reportList;

   /**
    * Calls serviceInstance.get() on every invocation, so for a dependent-scoped service each call
    * may yield a new instance; callers should not rely on state kept between two calls.
    */
   public S getService() {
      return serviceInstance.get();
   }

   /**
    * Same per-call resolution as getService, applied to the repository.
    */
   public R getRepository() {
      return repositoryInstance.get();
   }

   /**
    * Private because only objectSearch uses it, to expose a fresh search object.
    */
   private X getSearch() {
      return searchInstance.get();
   }

   @ApiOperation(value = "Object Search", consumes = MediaType.APPLICATION_JSON, produces = MediaType.APPLICATION_JSON)
   @ApiResponses(value = {
         @ApiResponse(code = 200, message = "Get object Search", response = Search.class),
         @ApiResponse(code = 500, message = "Error")
   })
   @GET
   @Produces(MediaType.APPLICATION_JSON)
   @Path("object/search")
   public Response objectSearch() {
      // Serialises the container-supplied search object, giving a client the shape of the body it
      // should post to search and the export endpoints.
      return Response.ok().entity(getSearch()).build();
   }

   @ApiOperation(value = "Object ColumnList", consumes = MediaType.APPLICATION_JSON, produces = MediaType.APPLICATION_JSON)
   @ApiResponses(value = {
         @ApiResponse(code = 200, message = "Get object ColumnList", response = ColumnList.class),
         @ApiResponse(code = 500, message = "Error")
   })
   @GET
   @Produces(MediaType.APPLICATION_JSON)
   @Path("object/columnList")
   public Response objectColumnList() {
      // Builds column metadata from the service's entity class and keeps only columns whose
      // isVisible is true, so hidden columns never reach the client.
      List<IColumnList> columnsList = ColumnsList.create(getService().getClassEntity())
            .stream().filter(IColumnList::isVisible).collect(Collectors.toList());
      return Response.ok().entity(columnsList).build();
   }

   @ApiOperation(value = "Object AccessMenu", consumes = MediaType.APPLICATION_JSON, produces = MediaType.APPLICATION_JSON)
   @ApiResponses(value = {
         @ApiResponse(code = 200, message = "Get object AccessMenu", response = ColumnList.class),
         @ApiResponse(code = 500, message = "Error")
   })
   @GET
   @Produces(MediaType.APPLICATION_JSON)
   @Path("object/accessMenu")
   public Response objectAcessMenu() {
      // Always answers 200 with no body.
      return Response.ok().build();
   }

   @ApiOperation(value = "Search", consumes = MediaType.APPLICATION_JSON, produces = MediaType.APPLICATION_JSON)
   @ApiResponses(value = {
         @ApiResponse(code = 200, message = "Get Paginator", response = Paginator.class),
         @ApiResponse(code = 500, message = "Error")
   })
   @POST
   @Consumes(MediaType.APPLICATION_JSON)
   @Produces(MediaType.APPLICATION_JSON)
   @Path("search")
   public Response search(@ApiParam(value = "Search", name = "search", required = true) X search) {
      getRepository().countBy(search);
      // Pagination and result typing come from the posted search; the paginator object is returned
      // as the JSON body.
      IPaginator<?> paginator = getRepository().searchAllWithPaginatorBy(search);
      return Response.ok().entity(paginator).build();
   }

   @ApiOperation(value = "Search", consumes = MediaType.APPLICATION_JSON, produces = MediaType.APPLICATION_JSON)
   @ApiResponses(value = {
         @ApiResponse(code = 200, message = "Get Entity by ID", response = BaseEntity.class),
         @ApiResponse(code = 500, message = "Error")
   })
   @GET
   @Produces(MediaType.APPLICATION_JSON)
   @Path("search/{id}")
   public Response loadEntity(@ApiParam(value = "ID", name = "id", required = true) @PathParam("id") String id) {
      // Long.valueOf throws NumberFormatException for a non-numeric id, and since there is no try
      // block here it propagates to the JAX-RS runtime.
      return Response.ok().entity(getService().loadCrud(Long.valueOf(id))).build();
   }

   @ApiOperation(value = "Lookup", consumes = MediaType.APPLICATION_JSON, produces = MediaType.APPLICATION_JSON)
   @ApiResponses(value = {
         @ApiResponse(code = 200, message = "Get Entity by Code Lookup", response = BaseEntity.class),
         @ApiResponse(code = 500, message = "Error")
   })
   @GET
   @Produces(MediaType.APPLICATION_JSON)
   @Path("lookup/{field}/{value}")
   public Response lookupCode(
         @ApiParam(value = "Code", name = "code", required = true) @PathParam("field") String fieldCode,
         @ApiParam(value = "Value", name = "value", required = true) @PathParam("value") String valueCode) {
      // Both the field name and the value arrive as path strings; the value is passed unconverted
      // as a String to searchOneBy(String, Object).
      return Response.ok().entity(getRepository().searchOneBy(fieldCode, valueCode)).build();
   }

   @ApiOperation(value = "Entity", consumes = MediaType.APPLICATION_JSON, produces = MediaType.APPLICATION_JSON)
   @ApiResponses(value = {
         @ApiResponse(code = 200, message = "Get Entity empty", response = BaseEntity.class),
         @ApiResponse(code = 500, message = "Error")
   })
   @GET
   @Produces(MediaType.APPLICATION_JSON)
   @Path("object/entity")
   public Response objectEntity() {
      // Returns the service's new, unsaved entity, giving the client a template for the insert
      // body.
      return Response.ok().entity(getService().createEntity()).build();
   }

   @ApiOperation(value = "Insert Entity", consumes = MediaType.APPLICATION_JSON, produces = MediaType.APPLICATION_JSON)
   @ApiResponses(value = {
         @ApiResponse(code = 200, message = "Insert Entity", response = void.class),
         @ApiResponse(code = 500, message = "Error")
   })
   @POST
   @Consumes(MediaType.APPLICATION_JSON)
   @Produces(MediaType.APPLICATION_JSON)
   public Response insert(@ApiParam(value = "Entity", name = "entity", required = true) E entity) {
      // Success returns 200 with no body; any exception is printed and answered with 500 whose
      // body comes from ErrorUtils.messagesErro.
      try {
         getService().insert(entity);
         return Response.ok().build();
      } catch (Exception ex) {
         ex.printStackTrace();
         return Response.serverError().entity(ErrorUtils.messagesErro(ex)).build();
      }
   }

   @ApiOperation(value = "Change Entity", consumes = MediaType.APPLICATION_JSON, produces = MediaType.APPLICATION_JSON)
   @ApiResponses(value = {
         @ApiResponse(code = 200, message = "Change Entity", response = void.class),
         @ApiResponse(code = 500, message = "Error")
   })
   @PUT
   @Consumes(MediaType.APPLICATION_JSON)
   @Produces(MediaType.APPLICATION_JSON)
   public Response change(@ApiParam(value = "Entity", name = "entity", required = true) E entity) {
      // Same error mapping as insert, applied to the PUT update through the service's change
      // method.
      try {
         getService().change(entity);
         return Response.ok().build();
      } catch (Exception ex) {
         ex.printStackTrace();
         return Response.serverError().entity(ErrorUtils.messagesErro(ex)).build();
      }
   }

   @ApiOperation(value = "Delete Entity", consumes = MediaType.APPLICATION_JSON, produces = MediaType.APPLICATION_JSON)
   @ApiResponses(value = {
         @ApiResponse(code = 200, message = "Delete Entity", response = void.class),
         @ApiResponse(code = 500, message = "Error")
   })
   @DELETE
   @Consumes(MediaType.APPLICATION_JSON)
   @Produces(MediaType.APPLICATION_JSON)
   @Path("{id}")
   public Response delete(@ApiParam(value = "Entity", name = "entity", required = true) @PathParam("id") String id) {
      // The id is parsed inside the try, so a non-numeric id ends in the generic catch as a 500,
      // unlike the export endpoints, which map NumberFormatException to 400.
      try {
         getService().delete(Long.valueOf(id));
         return Response.ok().build();
      } catch (Exception ex) {
         ex.printStackTrace();
         return Response.serverError().entity(ErrorUtils.messagesErro(ex)).build();
      }
   }

   @ApiOperation(value = "PDF", consumes = MediaType.APPLICATION_JSON, produces = "application/pdf")
   @ApiResponses(value = {
         @ApiResponse(code = 200, message = "Get PDF", response = Byte[].class),
         @ApiResponse(code = 500, message = "Error")
   })
   @POST
   @Consumes(MediaType.APPLICATION_JSON)
   @Produces("application/pdf")
   @Path("pdf")
   public Response pdf(@ApiParam(value = "Search", name = "search", required = true) X search) {
      // Exception mapping shared by all export endpoints: NumberFormatException or
      // BadRequestException become 400 with the message, NoResultException becomes 204, anything
      // else becomes 500 with a JSON error body.
      try {
         Collection<?> entitys = getRepository().searchAllBy(search);
         // Columns come from the search's entity class, not the service's, and removeIf drops
         // invisible ones in place before export.
         ColumnsList columnsList = ColumnsList.create(search.getClassEntity());
         columnsList.removeIf(c -> !c.isVisible());
         // The PDF and TXT exports take the search itself plus two empty lists, a null and false;
         // the Excel, CSV and XML exports take only entities, columns and title.
         FileResultDto fileResult = reportList.exportFormatPdf(search, entitys, columnsList,
               Collections.emptyList(), Collections.emptyList(), null, false, getLabelReport());
         // The whole report stream is read into memory before the response is built.
         final byte[] bytes = ByteUtils.toByteArray(fileResult.getInputStream());
         return Response.status(Response.Status.OK).entity(bytes).build();
      } catch (NumberFormatException | BadRequestException ex) {
         return Response.status(Response.Status.BAD_REQUEST).entity(ex.getMessage()).build();
      } catch (NoResultException ex) {
         return Response.status(Response.Status.NO_CONTENT).entity(ex.getMessage()).build();
      } catch (Exception ex) {
         ex.printStackTrace();
         // The type is set to JSON explicitly because the method produces application/pdf, and the
         // error body is JSON messages, not a PDF.
         return Response.serverError().type(MediaType.APPLICATION_JSON).entity(ErrorUtils.messagesErro(ex)).build();
      }

   }

   @ApiOperation(value = "Excel", consumes = MediaType.APPLICATION_JSON, produces = "application/vnd.ms-excel")
   @ApiResponses(value = {
         @ApiResponse(code = 200, message = "Get PDF", response = Byte[].class),
         @ApiResponse(code = 500, message = "Error")
   })
   @POST
   @Consumes(MediaType.APPLICATION_JSON)
   @Produces("application/vnd.ms-excel")
   @Path("excel")
   public Response excel(@ApiParam(value = "Search", name = "search", required = true) X search) {
      // Same pipeline as pdf, but exportFormatExcel receives only the entities, the visible
      // columns and the title.
      try {
         Collection<?> entitys = getRepository().searchAllBy(search);
         ColumnsList columnsList = ColumnsList.create(search.getClassEntity());
         columnsList.removeIf(c -> !c.isVisible());
         FileResultDto fileResult = reportList.exportFormatExcel(entitys, columnsList, getLabelReport());
         final byte[] bytes = ByteUtils.toByteArray(fileResult.getInputStream());
         return Response.status(Response.Status.OK).entity(bytes).build();
      } catch (NumberFormatException | BadRequestException ex) {
         return Response.status(Response.Status.BAD_REQUEST).entity(ex.getMessage()).build();
      } catch (NoResultException ex) {
         return Response.status(Response.Status.NO_CONTENT).entity(ex.getMessage()).build();
      } catch (Exception ex) {
         ex.printStackTrace();
         return Response.serverError().type(MediaType.APPLICATION_JSON).entity(ErrorUtils.messagesErro(ex)).build();
      }

   }

   @ApiOperation(value = "CSV", consumes = MediaType.APPLICATION_JSON, produces = "text/csv")
   @ApiResponses(value = {
         @ApiResponse(code = 200, message = "Get PDF", response = Byte[].class),
         @ApiResponse(code = 500, message = "Error")
   })
   @POST
   @Consumes(MediaType.APPLICATION_JSON)
   @Produces("text/csv")
   @Path("csv")
   public Response csv(@ApiParam(value = "Search", name = "search", required = true) X search) {
      try {
         // Same pipeline as excel, producing CSV through exportFormatCsv.
         Collection<?> entitys = getRepository().searchAllBy(search);
         ColumnsList columnsList = ColumnsList.create(search.getClassEntity());
         columnsList.removeIf(c -> !c.isVisible());
         FileResultDto fileResult = reportList.exportFormatCsv(entitys, columnsList, getLabelReport());
         final byte[] bytes = ByteUtils.toByteArray(fileResult.getInputStream());
         return Response.status(Response.Status.OK).entity(bytes).build();
      } catch (NumberFormatException | BadRequestException ex) {
         return Response.status(Response.Status.BAD_REQUEST).entity(ex.getMessage()).build();
      } catch (NoResultException ex) {
         return Response.status(Response.Status.NO_CONTENT).entity(ex.getMessage()).build();
      } catch (Exception ex) {
         ex.printStackTrace();
         return Response.serverError().type(MediaType.APPLICATION_JSON).entity(ErrorUtils.messagesErro(ex)).build();
      }

   }

   @ApiOperation(value = "CSV", consumes = MediaType.APPLICATION_JSON, produces = "text/plain")
   @ApiResponses(value = {
         @ApiResponse(code = 200, message = "Get PDF", response = Byte[].class),
         @ApiResponse(code = 500, message = "Error")
   })
   @POST
   @Consumes(MediaType.APPLICATION_JSON)
   @Produces("text/plain")
   @Path("txt")
   public Response txt(@ApiParam(value = "Search", name = "search", required = true) X search) {
      try {
         // Uses the same long argument form as the PDF export, with empty lists, null and false
         // for the extra parameters.
         Collection<?> entitys = getRepository().searchAllBy(search);
         ColumnsList columnsList = ColumnsList.create(search.getClassEntity());
         columnsList.removeIf(c -> !c.isVisible());
         FileResultDto fileResult = reportList.exportFormatTxt(search, entitys, columnsList,
               Collections.emptyList(), Collections.emptyList(), null, false, getLabelReport());
         final byte[] bytes = ByteUtils.toByteArray(fileResult.getInputStream());
         return Response.status(Response.Status.OK).entity(bytes).build();
      } catch (NumberFormatException | BadRequestException ex) {
         return Response.status(Response.Status.BAD_REQUEST).entity(ex.getMessage()).build();
      } catch (NoResultException ex) {
         return Response.status(Response.Status.NO_CONTENT).entity(ex.getMessage()).build();
      } catch (Exception ex) {
         ex.printStackTrace();
         // Error body is typed as JSON because the method produces text/plain.
         return Response.serverError().type(MediaType.APPLICATION_JSON).entity(ErrorUtils.messagesErro(ex)).build();
      }

   }

   @ApiOperation(value = "XML", consumes = MediaType.APPLICATION_JSON, produces = "application/xml")
   @ApiResponses(value = {
         @ApiResponse(code = 200, message = "Get PDF", response = Byte[].class),
         @ApiResponse(code = 500, message = "Error")
   })
   @POST
   @Consumes(MediaType.APPLICATION_JSON)
   @Produces("application/xml")
   @Path("xml")
   public Response xml(@ApiParam(value = "Search", name = "search", required = true) X search) {
      try {
         // Same pipeline as excel, producing XML through exportFormatXml.
         Collection<?> entitys = getRepository().searchAllBy(search);
         ColumnsList columnsList = ColumnsList.create(search.getClassEntity());
         columnsList.removeIf(c -> !c.isVisible());
         FileResultDto fileResult = reportList.exportFormatXml(entitys, columnsList, getLabelReport());
         final byte[] bytes = ByteUtils.toByteArray(fileResult.getInputStream());
         return Response.status(Response.Status.OK).entity(bytes).build();
      } catch (NumberFormatException | BadRequestException ex) {
         return Response.status(Response.Status.BAD_REQUEST).entity(ex.getMessage()).build();
      } catch (NoResultException ex) {
         return Response.status(Response.Status.NO_CONTENT).entity(ex.getMessage()).build();
      } catch (Exception ex) {
         ex.printStackTrace();
         return Response.serverError().type(MediaType.APPLICATION_JSON).entity(ErrorUtils.messagesErro(ex)).build();
      }

   }

   /**
    * The report title: the bundle text of label.<entity> for the service's entity class.
    */
   private String getLabelReport() {
      Class<?> classEntity = getService().getClassEntity();
      // String.replace removes every case-sensitive occurrence of "Entity" from the adjusted
      // simple name. For OrderEntity, the suffix is dropped and the key becomes "label." plus the
      // adjusted name without it.
      String nameClass = CharacterUtils.firstCaracterLowerCase(classEntity.getSimpleName()).replace("Entity", "");
      // The bundle lookup of that key is the title passed to every exporter.
      return BundleUtils.messageBundle("label." + nameClass);
   }

}
