/*
 * Seeds employer options with their first pair of S-1000 pre-events. The public method compares
 * the existing pre-events of the options' RH record with the head company resolved through the
 * group service. Only when none belongs to that company does it call createNewPreEvento twice, for
 * restricted production and then production, saving each result. Both pre-events link to the RH
 * record and carry the options object's class and identifier.
 */
package selverio.service.impl.esocial.tabelasiniciais;

import com.touchcomp.basementor.constants.enums.EnumEsocialFormaGerEvento;
import com.touchcomp.basementor.constants.enums.EnumEsocialTipoEvento;
import com.touchcomp.basementor.constants.enums.esocial.EnumConstEventoProducao;
import selverio.model.vo.Empresa;
import selverio.model.vo.EsocPreEvento;
import selverio.model.vo.OpcoesESocial;
import selverio.model.vo.TipoEventoEsocial;
import selverio.model.vo.Usuario;
import com.touchcomp.basementorexceptions.exceptions.impl.esocial.ExceptionEsocial;
import com.touchcomp.basementorexceptions.exceptions.impl.reflection.ExceptionReflection;
import com.touchcomp.basementorservice.service.impl.grupoempresas.ServiceGrupoEmpresaImpl;
import com.touchcomp.basementorspringcontext.Context;

import java.util.Date;

import selverio.dao.CoreDAOFactory;
import selverio.exceptions.ExceptionDatabase;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreService;

/**
 * Builds the S-1000 (employer information) pre-events of the eSocial options of an employer.
 */
public class UtilityGeracaoS1000 {

    /**
     * Creates the inclusion pre-events of the S-1000 event, one for the restricted production
     * (test) environment and one for production, unless the group's head company already has pre-events. Returns the object it was
     * given.
     */
    public OpcoesESocial geracaoEventoS1000(OpcoesESocial vo, Usuario usuario) throws ExceptionEsocial, ExceptionReflection, ExceptionService, ExceptionDatabase {
        // Existing pre-events are compared with the head company by company, not by group.
        // Pre-events held by another company of the same group therefore do not stop generation.
        Empresa empresaMatriz = verificarEmpresaMatriz(vo.getEmpresaRh().getEmpresa());
        for (EsocPreEvento esocPreEvento : vo.getEmpresaRh().getPreEventosEsocial()) {
            if (esocPreEvento.getEmpresa().equals(empresaMatriz)) {
                return vo;
            }
        }
        // The RH record's own company is passed in; createNewPreEvento converts it to the head
        // company before storing it.
        EsocPreEvento preEvento = createNewPreEvento(vo, usuario, vo.getEmpresaRh().getEmpresa(), EnumConstEventoProducao.EVENTO_PRODUCAO_TESTE.getValue());
        preEvento.setTipoEvento(EnumEsocialTipoEvento.TIPO_EVENTO_INCLUSAO.value);
        CoreDAOFactory.getInstance().getDAOEsocPreEvento().saveOrUpdate(preEvento);

        // The variable is reused for the production pre-event, because the test one has already
        // been saved.
        preEvento = createNewPreEvento(vo, usuario, vo.getEmpresaRh().getEmpresa(), EnumConstEventoProducao.EVENTO_PRODUCAO.getValue());
        preEvento.setTipoEvento(EnumEsocialTipoEvento.TIPO_EVENTO_INCLUSAO.value);
        CoreDAOFactory.getInstance().getDAOEsocPreEvento().saveOrUpdate(preEvento);
        return vo;
    }

    /**
     * Resolves the head company through the group service bean fetched from the Spring context.
     */
    private Empresa verificarEmpresaMatriz(Empresa emp) throws ExceptionService {
        return Context.get(ServiceGrupoEmpresaImpl.class).getEmpresaMatriz(emp);
    }

    /**
     * Builds the unsaved pre-event: validity from the record's start date with no end, sending
     * enabled, automatic generation, attributed to the head company of the group.
     */
    private EsocPreEvento createNewPreEvento(OpcoesESocial vo, Usuario usuario, Empresa empresa, Short prodEvento) throws ExceptionService {
        EsocPreEvento pre = new EsocPreEvento();
        pre.setDataCadastro(vo.getDataInicio());
        pre.setDataFimVal(null);
        pre.setEventoProdRestritaProducao(prodEvento);
        // Copies the date just set, so registration date and validity start both equal the
        // options' start date.
        pre.setDataInicioVal(pre.getDataCadastro());
        pre.setDesativarEnvio((short) 0);
        pre.setEmpresa(verificarEmpresaMatriz(empresa));
        pre.setFormaGeracao(EnumEsocialFormaGerEvento.TIPO_EVENTO_AUTOMATICO.value);
        pre.setUsuario(usuario);
        pre.setDescricaoEntidade("Cadastro Empregador");
        pre.setIdentificacaoEntidade(vo.getIdentificador().toString());
        pre.setClasseEntidade(vo.getClass().getCanonicalName());
        // The event type is loaded by primary key 1.
        pre.setTipoEventoEsocial(getTipoEventoESocial(1L));
        // The origin is the options' RH record, the same record whose pre-event list
        // geracaoEventoS1000 checks.
        pre.setEmpresaRH(vo.getEmpresaRh());
        return pre;
    }

    /**
     * A generic primary-key lookup through CoreService, with the result cast to TipoEventoEsocial.
     */
    private TipoEventoEsocial getTipoEventoESocial(Long id) throws ExceptionService {
        return (TipoEventoEsocial) CoreService.simpleFindByPrimaryKey(CoreDAOFactory.getInstance().getDAOTipoEventoEsocial(), id);
    }
}
