/*
 * Reads the record, user, company and validity date from the request and passes them to
 * UtilityGeracaoS1010Processo. That call saves a test and a production pre-event and returns the
 * same record it received.
 */
package selverio.service.impl.esocial.processorubrica;

import selverio.model.vo.Empresa;
import selverio.model.vo.EsocTabelaProcessoOrigem;
import selverio.model.vo.Usuario;
import com.touchcomp.basementorexceptions.exceptions.impl.esocial.ExceptionEsocial;
import com.touchcomp.basementorexceptions.exceptions.impl.reflection.ExceptionReflection;

import java.util.Date;

import selverio.exceptions.ExceptionDatabase;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;

public class ServiceEsocTabelaProcessoOrigem extends CoreService{

    public static final String GERAR_EVENTO_ESOCIAL_TABELA_PROCESSO_ORIGEM = "gerarEventoEsocialTabelaOrigem";

    public Object gerarEventoEsocialTabelaOrigem(CoreRequestContext r) throws ExceptionEsocial, ExceptionReflection, ExceptionService, ExceptionDatabase{
        EsocTabelaProcessoOrigem vo = (EsocTabelaProcessoOrigem) r.getAttribute("vo");
        Usuario usuario = (Usuario) r.getAttribute("usuario");
        Empresa empresa = (Empresa) r.getAttribute("empresa");
        // This date becomes both the registration date and the validity start of the generated
        // pre-events.
        Date dataValidade = (Date) r.getAttribute("dataValidade");

        return new UtilityGeracaoS1010Processo().geracaoEventoS1010(vo, usuario, empresa, dataValidade);
    }


}
