/*
 * Builds and stores S-1210 pre-events for the ESocS1020 records of a payroll closing, and rebuilds
 * the 1210 rubrics of their payroll movements. gerarEventosFechamentoESocial passes each record to
 * gerarEventoEsocialS1010, which saves test and production inclusions only for records that have
 * no pre-events. geracaoEventoRetificacaoS1210 finds the open 1210 tip in the same company group
 * and mode. It chains a rectification after that tip when the tip has a receipt, and otherwise
 * only recalculates rubrics. createNewPreEventoColaborador builds every pre-event in this class,
 * and recalcularEventos rebuilds each movement's list before saving the movement.
 */
package selverio.service.impl.esocial.fechamentofolha;

import com.touchcomp.basementor.constants.ConstantsESocial;
import com.touchcomp.basementor.constants.enums.EnumEsocialFormaGerEvento;
import com.touchcomp.basementor.constants.enums.EnumEsocialTipoEvento;
import com.touchcomp.basementor.constants.enums.esocial.EnumConstEventoProducao;
import com.touchcomp.basementor.model.interfaces.InterfaceVOEsocial;
import selverio.model.vo.ESocS1020;
import selverio.model.vo.Empresa;
import selverio.model.vo.EmpresaRh;
import selverio.model.vo.EsocFechamentoFolha;
import selverio.model.vo.EsocItemS1020;
import selverio.model.vo.EsocPreEvento;
import selverio.model.vo.MovimentoFolha;
import selverio.model.vo.TipoEventoEsocial;
import selverio.model.vo.Usuario;
import com.touchcomp.basementorexceptions.exceptions.impl.esocial.EnumEsocial;
import com.touchcomp.basementorexceptions.exceptions.impl.esocial.ExceptionEsocial;
import com.touchcomp.basementorexceptions.exceptions.impl.reflection.ExceptionReflection;
import com.touchcomp.basementorservice.service.impl.grupoempresas.ServiceGrupoEmpresaImpl;
import com.touchcomp.basementorspringcontext.Context;

import java.util.ArrayList;
import java.util.Date;

import selverio.dao.CoreDAOFactory;
import selverio.exceptions.ExceptionDatabase;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreService;

public class UtilityGeracao1210 {

    /**
     * Goes through every ESocS1020 record of the closing; records that already have pre-events are
     * left as they are.
     */
    public void gerarEventosFechamentoESocial(EsocFechamentoFolha vo, Usuario usuario, Empresa emp_) throws ExceptionEsocial,
            ExceptionReflection, ExceptionService, ExceptionDatabase {
        for (ESocS1020 s1020 : vo.getEsocS1020()) {
            gerarEventoEsocialS1010(s1020, usuario, emp_);
        }
    }

    /**
     * Only a record without pre-events gets them: an inclusion for test mode and one for
     * production mode, both with rectification flag 0 and each saved separately.
     */
    public void gerarEventoEsocialS1010(ESocS1020 vo, Usuario usuario, Empresa empresa) throws ExceptionEsocial, ExceptionReflection,
            ExceptionService, ExceptionDatabase {
        if (vo.getPreEventosEsocial().isEmpty()) {

            EsocPreEvento preEvento = createNewPreEventoColaborador(vo, usuario, empresa,
                    EnumConstEventoProducao.EVENTO_PRODUCAO_TESTE.getValue(), (short) 0);
            preEvento.setTipoEvento(EnumEsocialTipoEvento.TIPO_EVENTO_INCLUSAO.value);
            CoreDAOFactory.getInstance().getDAOEsocPreEvento().saveOrUpdate(preEvento);

            preEvento = createNewPreEventoColaborador(vo, usuario, empresa,
                    EnumConstEventoProducao.EVENTO_PRODUCAO.getValue(), (short) 0);
            preEvento.setTipoEvento(EnumEsocialTipoEvento.TIPO_EVENTO_INCLUSAO.value);
            CoreDAOFactory.getInstance().getDAOEsocPreEvento().saveOrUpdate(preEvento);
        }
    }

    /**
     * Pre-events are tied to the head company of the given company's group.
     */
    private Empresa verificarEmpresaMatriz(Empresa emp) throws ExceptionService {
        return
                Context.get(ServiceGrupoEmpresaImpl.class).getEmpresaMatriz(emp);
    }

    /**
     * Creation date and validity start share one timestamp, validity has no end, sending is
     * enabled and generation is automatic. The pre-event is described as "s-1210" with the
     * record's id and class name, and its event type is loaded by a fixed primary key. A
     * rectification flag of 1 copies the receipt from the record's open 1210 tip in the same
     * company group.
     */
    private EsocPreEvento createNewPreEventoColaborador(ESocS1020 vo, Usuario usuario, Empresa empresa, Short prodEvento, Short eventoRetificacao) throws ExceptionEsocial,
            ExceptionReflection, ExceptionService {
        EsocPreEvento pre = new EsocPreEvento();
        pre.setDataCadastro(new Date());
        pre.setDataFimVal(null);
        pre.setEventoProdRestritaProducao(prodEvento);
        pre.setDataInicioVal(pre.getDataCadastro());
        pre.setDesativarEnvio((short) 0);
        pre.setEmpresa(verificarEmpresaMatriz(empresa));
        pre.setFormaGeracao(EnumEsocialFormaGerEvento.TIPO_EVENTO_AUTOMATICO.value);
        pre.setUsuario(usuario);

        pre.setDescricaoEntidade("s-1210");
        pre.setIdentificacaoEntidade(vo.getIdentificador().toString());
        pre.setClasseEntidade(vo.getClass().getCanonicalName());
        pre.setTipoEventoEsocial(getTipoEventoESocial(27L));
        pre.setEventoRetificacao(eventoRetificacao);
        if (pre.getEventoRetificacao().equals((short) 1)) {
            pre.setNumeroReciboRetificado(getReciboRetificacao(vo, prodEvento, empresa));
        }

        setOrigem(pre, vo);
        return pre;
    }

    private TipoEventoEsocial getTipoEventoESocial(Long id) throws ExceptionService {
        return (TipoEventoEsocial) CoreService.simpleFindByPrimaryKey(CoreDAOFactory.getInstance().getDAOTipoEventoEsocial(), id);
    }

    /**
     * Only an ESocS1020 can be the origin; anything else raises ExceptionEsocial with the
     * unmapped-entity code.
     */
    private void setOrigem(EsocPreEvento preEvento, InterfaceVOEsocial vo) throws ExceptionEsocial {
        if (vo instanceof ESocS1020) {
            preEvento.setEsocS1210((ESocS1020) vo);
            return;
        }
        throw new ExceptionEsocial(
                EnumEsocial.ENTIDADE_NAO_MAPEADA_GERAR_PRE_EVENTO_ESOCIAL,
                new Object[]{vo});
    }

    private String getReciboRetificacao(ESocS1020 vo, Short prodEvento, Empresa empresa) {
        for (EsocPreEvento e : vo.getPreEventosEsocial()) {
            // The receipt comes from the open 1210 tip in the same company group and production
            // mode; with no match the literal "ERRO" is used.
            if (e.getEmpresa().getGrupoEmpresa().equals(empresa.getGrupoEmpresa()) && e.getTipoEventoEsocial().getIdentificador().equals(ConstantsESocial.REGISTRO_1210) && e.getEventoPosterior() == null && e.getEventoProdRestritaProducao().equals(prodEvento)) {
                return e.getEsocEvento().getNrRecibo();
            }
        }
        return "ERRO";
    }

    /**
     * For each open 1210 tip in the same company group and mode: if its receipt is non-empty, a
     * rectification is chained after it, the tip is saved with its successor and rubrics are
     * recalculated. If the tip has no receipt, only a recalculation runs and the method ends
     * without a new pre-event.
     */
    public void geracaoEventoRetificacaoS1210(ESocS1020 vo, Usuario usuario, Empresa empresa, Short tipoEvento, EmpresaRh empresaRh) throws ExceptionEsocial, ExceptionReflection, ExceptionService, ExceptionDatabase {
        // Set once a rectification has been chained; while it stays false, the inclusion fallback
        // below runs.
        Boolean achou = false;
        for (EsocPreEvento esocPreEvento : vo.getPreEventosEsocial()) {
            if (esocPreEvento.getEmpresa().getGrupoEmpresa().equals(empresa.getGrupoEmpresa()) && esocPreEvento.getEventoPosterior() == null && esocPreEvento.getTipoEventoEsocial().getIdentificador().equals(ConstantsESocial.REGISTRO_1210) && esocPreEvento.getEventoProdRestritaProducao().equals(tipoEvento)) {
                if (esocPreEvento.getEsocEvento() != null && esocPreEvento.getEsocEvento().getNrRecibo() != null && !esocPreEvento.getEsocEvento().getNrRecibo().isEmpty()) {
                    EsocPreEvento preEvento = createNewPreEventoColaborador(vo, usuario, empresa, tipoEvento, (short) 1);
                    preEvento.setTipoEvento(EnumEsocialTipoEvento.TIPO_EVENTO_ALTERACAO.value);
                    preEvento.setEventoAnterior(esocPreEvento);
                    // Linking the successor closes the old tip for later lookups; only the old tip
                    // is passed to saveOrUpdate here.
                    esocPreEvento.setEventoPosterior(preEvento);
                    CoreDAOFactory.getInstance().getDAOEsocPreEvento().saveOrUpdate(esocPreEvento);
                    recalcularEventos(vo, empresaRh);
                    achou = true;
                } else {
                    recalcularEventos(vo, empresaRh);
                    return;
                }
            }
        }
        // With no open tip, an inclusion with retification flag 0 and no receipt number is added.
        if (!achou) {
            EsocPreEvento preEvento = createNewPreEventoColaborador(vo, usuario, empresa, tipoEvento, (short) 0);
            preEvento.setTipoEvento(EnumEsocialTipoEvento.TIPO_EVENTO_INCLUSAO.value);
            recalcularEventos(vo, empresaRh);
            CoreDAOFactory.getInstance().getDAOEsocPreEvento().saveOrUpdate(preEvento);
        }
    }

    /**
     * Checks no payroll type. Every item that has a movement gets its 1210 list cleared and
     * rebuilt by criarRubricas1210FolhaRetificacao, and then the movement is saved. Items without
     * a movement are skipped.
     */
    private void recalcularEventos(ESocS1020 vo, EmpresaRh empresa) throws ExceptionDatabase {
        for (EsocItemS1020 i : vo.getItensS1020()) {
            MovimentoFolha mov = i.getMovimentoFolha();
            if (mov != null) {
                // The list is emptied before the builder runs, so the rebuild starts from an empty
                // list and not from the previous rubrics.
                mov.setRubricas1210(new ArrayList<>());
                new UtilityFindMovimentoS1210().criarRubricas1210FolhaRetificacao(mov, empresa);
                CoreDAOFactory.getInstance().getDAOMovimentoFolha().saveOrUpdate(mov);
            }
        }
    }

}
