/*
 * Reads the reopening record, the user and the company from the request context and passes them to
 * UtilityGeracaoS1298, which builds and saves the pre-events.
 */
package selverio.service.impl.esocial.reaberturaeventos;

import selverio.model.vo.Empresa;
import selverio.model.vo.EsocReaberturaEventos;
import selverio.model.vo.Usuario;
import com.touchcomp.basementorexceptions.exceptions.impl.esocial.ExceptionEsocial;
import com.touchcomp.basementorexceptions.exceptions.impl.reflection.ExceptionReflection;

import selverio.exceptions.ExceptionDatabase;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;

public class ServiceEsocReaberturaEventos extends CoreService {

  /**
   * Its text matches the name of the method below.
   */
  public static final String GERAR_EVENTO_REABERTURA_ESOC = "gerarEventoReaberturaEvento";

  public void gerarEventoReaberturaEvento(
      CoreRequestContext request) throws ExceptionEsocial, ExceptionReflection, ExceptionService, ExceptionDatabase {
    // The attributes are cast without checks, so a value of another type throws ClassCastException
    // here, and a missing vo arrives as null and fails when the utility reads its identifier.
    EsocReaberturaEventos vo = (EsocReaberturaEventos) request.getAttribute("vo");
    Usuario usuario = (Usuario) request.getAttribute("usuario");
    Empresa empresa = (Empresa) request.getAttribute("empresa");
    (new UtilityGeracaoS1298()).geracaoEventoS1298(vo, usuario, empresa);
  }

}
