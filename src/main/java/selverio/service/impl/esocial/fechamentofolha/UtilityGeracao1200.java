/*
 * Builds and stores S-1200 pre-events for the EsocS1010 records of a payroll closing, and rebuilds
 * the rubric lists of their payroll movements. gerarEventosFechamentoESocial goes through the
 * closing's records and saves a test-mode and a production-mode inclusion for each record that has
 * no pre-events yet. geracaoEventoRetificacaoS1200 looks for the open tip of a record's chain,
 * meaning a pre-event with no later event, in the same company group, type and mode. If that tip
 * has a receipt, it chains a rectification after it; if not, it only recalculates rubrics. Every
 * pre-event is built by createNewPreEventoColaborador, and recalcularEventos picks a rubric
 * builder from each movement's payroll type.
 */
package selverio.service.impl.esocial.fechamentofolha;

import com.touchcomp.basementor.constants.ConstantsESocial;
import com.touchcomp.basementor.constants.enums.EnumEsocialFormaGerEvento;
import com.touchcomp.basementor.constants.enums.EnumEsocialTipoEvento;
import com.touchcomp.basementor.constants.enums.colaborador.EnumConstTipoColaborador;
import com.touchcomp.basementor.constants.enums.esocial.EnumConstEventoProducao;
import com.touchcomp.basementor.constants.enums.evento.EnumConstTipoCalculoEvento;
import com.touchcomp.basementor.model.interfaces.InterfaceVOEsocial;
import selverio.model.vo.Empresa;
import selverio.model.vo.EmpresaRh;
import selverio.model.vo.EsocFechamentoFolha;
import selverio.model.vo.EsocItemS1010;
import selverio.model.vo.EsocPreEvento;
import selverio.model.vo.EsocS1010;
import selverio.model.vo.FolhaComplementarPeriodo;
import selverio.model.vo.FolhaComplementarPeriodoItem;
import selverio.model.vo.MovimentoFolha;
import selverio.model.vo.Rubricas1200;
import selverio.model.vo.TipoCalculoEvento;
import selverio.model.vo.TipoEventoEsocial;
import selverio.model.vo.Usuario;
import com.touchcomp.basementorexceptions.exceptions.impl.esocial.EnumEsocial;
import com.touchcomp.basementorexceptions.exceptions.impl.esocial.ExceptionEsocial;
import com.touchcomp.basementorexceptions.exceptions.impl.reflection.ExceptionReflection;
import com.touchcomp.basementorservice.service.impl.grupoempresas.ServiceGrupoEmpresaImpl;
import com.touchcomp.basementorspringcontext.Context;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import selverio.dao.CoreDAOFactory;
import selverio.exceptions.ExceptionDatabase;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreService;

public class UtilityGeracao1200 {

    /**
     * Passes every record of the closing to gerarEventoEsocialS1010; records that already have
     * pre-events are left unchanged, so running it again on the same closing adds nothing to them.
     */
    public void gerarEventosFechamentoESocial(EsocFechamentoFolha vo, Usuario usuario, Empresa emp_) throws ExceptionEsocial, ExceptionReflection, ExceptionService, ExceptionDatabase {
        for (EsocS1010 s1010 : vo.getEsocS1010()) {
            gerarEventoEsocialS1010(s1010, usuario, emp_);
        }
    }

    /**
     * Only a record whose pre-event list is empty gets new events: one inclusion for test mode and
     * one for production mode, both with rectification flag 0 and each saved separately.
     */
    public void gerarEventoEsocialS1010(EsocS1010 vo, Usuario usuario, Empresa empresa) throws ExceptionEsocial, ExceptionReflection, ExceptionService, ExceptionDatabase {
        if (vo.getPreEventosEsocial().isEmpty()) {
            EsocPreEvento preEvento = createNewPreEventoColaborador(vo, usuario, empresa, EnumConstEventoProducao.EVENTO_PRODUCAO_TESTE.getValue(), (short) 0);
            preEvento.setTipoEvento(EnumEsocialTipoEvento.TIPO_EVENTO_INCLUSAO.value);
            CoreDAOFactory.getInstance().getDAOEsocPreEvento().saveOrUpdate(preEvento);
            preEvento = createNewPreEventoColaborador(vo, usuario, empresa, EnumConstEventoProducao.EVENTO_PRODUCAO.getValue(), (short) 0);
            preEvento.setTipoEvento(EnumEsocialTipoEvento.TIPO_EVENTO_INCLUSAO.value);
            CoreDAOFactory.getInstance().getDAOEsocPreEvento().saveOrUpdate(preEvento);
        }
    }

    /**
     * Pre-events are registered against the head company of the given company's group, which the
     * group service in the Spring context resolves.
     */
    private Empresa verificarEmpresaMatriz(Empresa emp) throws ExceptionService {
        return
                Context.get(ServiceGrupoEmpresaImpl.class).getEmpresaMatriz(emp);
    }

    /**
     * Builds an unsaved pre-event. Creation date and validity start share one timestamp, there is
     * no validity end, sending is enabled and generation is automatic. It is described as
     * "s-1200", with the record's id and class name, and is linked to the record as its origin.
     * Callers set the event type (inclusion or change) after this returns.
     */
    private EsocPreEvento createNewPreEventoColaborador(EsocS1010 vo, Usuario usuario, Empresa empresa, Short prodEvento, Short eventoRetificacao) throws ExceptionEsocial, ExceptionReflection, ExceptionService {
        EsocPreEvento pre = new EsocPreEvento();
        pre.setDataCadastro(new Date());
        pre.setDataFimVal(null);
        pre.setEventoProdRestritaProducao(prodEvento);
        pre.setDataInicioVal(pre.getDataCadastro());
        pre.setDesativarEnvio((short) 0);
        pre.setEmpresa(verificarEmpresaMatriz(empresa));
        pre.setFormaGeracao(EnumEsocialFormaGerEvento.TIPO_EVENTO_AUTOMATICO.value);
        pre.setUsuario(usuario);

        pre.setDescricaoEntidade("s-1200");
        pre.setIdentificacaoEntidade(vo.getIdentificador().toString());
        pre.setClasseEntidade(vo.getClass().getCanonicalName());
        // The event type is loaded by a fixed primary key for every pre-event built in this class.
        pre.setTipoEventoEsocial(getTipoEventoESocial(26L));
        pre.setEventoRetificacao(eventoRetificacao);

        // Only a rectification (flag 1) carries the number of the receipt it replaces; an
        // inclusion leaves that field unset.
        if (pre.getEventoRetificacao().equals((short) 1))
            pre.setNumeroReciboRetificado(getReciboRetificacao(vo, prodEvento));

        setOrigem(pre, vo);
        return pre;
    }

    private TipoEventoEsocial getTipoEventoESocial(Long id) throws ExceptionService {
        return (TipoEventoEsocial) CoreService.simpleFindByPrimaryKey(CoreDAOFactory.getInstance().getDAOTipoEventoEsocial(), id);
    }

    /**
     * Only an EsocS1010 can be the origin. Any other object raises ExceptionEsocial with the
     * unmapped-entity code, which stops the pre-event from being created.
     */
    private void setOrigem(EsocPreEvento preEvento, InterfaceVOEsocial vo) throws ExceptionEsocial {
        if (vo instanceof EsocS1010) {
            preEvento.setEsocS1200((EsocS1010) vo);
            return;
        }
        throw new ExceptionEsocial(
                EnumEsocial.ENTIDADE_NAO_MAPEADA_GERAR_PRE_EVENTO_ESOCIAL,
                new Object[]{vo});
    }

    /**
     * Returns the receipt of the first pre-event in the record's list that is of type 1200, has no
     * later event and has the same mode. Matching uses only these three conditions. If nothing
     * matches, the literal "ERRO" is returned.
     */
    private String getReciboRetificacao(EsocS1010 vo, Short prodEvento) {
        for (EsocPreEvento e : vo.getPreEventosEsocial()) {
            if (e.getTipoEventoEsocial().getIdentificador().equals(ConstantsESocial.REGISTRO_1200) && e.getEventoPosterior() == null && e.getEventoProdRestritaProducao().equals(prodEvento)) {
                return e.getEsocEvento().getNrRecibo();
            }
        }
        return "ERRO";
    }

    /**
     * Handles one record for one mode (tipoEvento is the production-mode value). For each open
     * 1200 tip in the same company group and mode: if its receipt is non-empty, a rectification is
     * chained after it, the tip is saved and rubrics are recalculated. If the tip has no receipt,
     * rubrics are recalculated and the method returns without adding a pre-event.
     */
    public void geracaoEventoRetificacaoS1200(EsocS1010 vo, Usuario usuario, Empresa empresa, Short tipoEvento, EmpresaRh empresaRh) throws ExceptionEsocial, ExceptionReflection, ExceptionService, ExceptionDatabase {
        // Becomes true once at least one rectification has been chained; the inclusion fallback
        // below runs only while it stays false.
        Boolean achou = false;
        for (EsocPreEvento esocPreEvento : vo.getPreEventosEsocial()) {
            if (esocPreEvento.getEmpresa().getGrupoEmpresa().equals(empresa.getGrupoEmpresa()) && esocPreEvento.getEventoPosterior() == null && esocPreEvento.getTipoEventoEsocial().getIdentificador().equals(ConstantsESocial.REGISTRO_1200) && esocPreEvento.getEventoProdRestritaProducao().equals(tipoEvento)) {
                if (esocPreEvento.getEsocEvento() != null && esocPreEvento.getEsocEvento().getNrRecibo() != null && !esocPreEvento.getEsocEvento().getNrRecibo().isEmpty()) {
                    EsocPreEvento preEvento = createNewPreEventoColaborador(vo, usuario, empresa, tipoEvento, (short) 1);
                    preEvento.setTipoEvento(EnumEsocialTipoEvento.TIPO_EVENTO_ALTERACAO.value);
                    preEvento.setEventoAnterior(esocPreEvento);
                    // Setting the successor link closes the old tip, so later lookups no longer
                    // treat it as open. Only the old tip is passed to saveOrUpdate here.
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
        // With no matching tip, an inclusion is sent with retification flag 0 and no receipt
        // number.
        if (!achou) {
            EsocPreEvento preEvento = createNewPreEventoColaborador(vo, usuario, empresa, tipoEvento, (short) 0);
            preEvento.setTipoEvento(EnumEsocialTipoEvento.TIPO_EVENTO_INCLUSAO.value);
            // Rubrics are rebuilt before the new inclusion pre-event is saved.
            recalcularEventos(vo, empresaRh);
            CoreDAOFactory.getInstance().getDAOEsocPreEvento().saveOrUpdate(preEvento);
        }
    }

    /**
     * Rebuilds the rubric list of each item's payroll movement and skips items that have none. The
     * payroll type of the period's calculation picks the builder: 13th-salary advance, 13th
     * salary, complementary payroll, or ordinary payroll for collaborators who are not freight
     * autonomous. Freight autonomous collaborators need both bases on EmpresaRh; otherwise
     * ExceptionService stops the loop.
     */
    private void recalcularEventos(EsocS1010 vo, EmpresaRh empresaRh) throws ExceptionDatabase, ExceptionService {
        for (EsocItemS1010 esocItemS1010 : vo.getItensS1010()) {
            if (esocItemS1010.getMovimentoFolha() != null) {

                // acessa o tipo de calculo para carrega-lo antes do uso
                esocItemS1010.getMovimentoFolha().getAberturaPeriodo().getTipoCalculo().getDescricao();

                MovimentoFolha movFolha = esocItemS1010.getMovimentoFolha();
                // The list is cleared before any builder runs. When h stays null, the movement
                // keeps this empty list and is not saved by this method.
                movFolha.setRubricas1200(new ArrayList());
                HashMap h = null;

                // For example, a movement in a CALCULO_DEC_13O period enters this branch even
                // without a complementary payment, and the inner checks send it to the 13th-salary
                // builder.
                if ((movFolha.getPagamentoFolhaComplementar() != null) || (
                        (movFolha.getAberturaPeriodo().getTipoCalculo().getTipoFolha().equals(EnumConstTipoCalculoEvento.CALCULO_DEC_13O.getValue())) ||
                                (movFolha.getAberturaPeriodo().getTipoCalculo().getTipoFolha().equals(EnumConstTipoCalculoEvento.CALCULO_ADIANTAMENTO_13O.getValue())))) {
                    if (movFolha.getAberturaPeriodo().getTipoCalculo().getTipoFolha().equals(EnumConstTipoCalculoEvento.CALCULO_ADIANTAMENTO_13O.getValue())) {
                        h = new UtilityFindMovimentosS1200().criarRubricas1200Adiantamento13(movFolha, empresaRh);
                    } else if (movFolha.getAberturaPeriodo().getTipoCalculo().getTipoFolha().equals(EnumConstTipoCalculoEvento.CALCULO_DEC_13O.getValue())) {
                        h = new UtilityFindMovimento1200DecimoTerceiro().criarRubricas120013(movFolha, empresaRh);
                    } else if ((movFolha.getPagamentoFolhaComplementar() != null) && (movFolha.getAberturaPeriodo().getTipoCalculo().getTipoFolha().equals(EnumConstTipoCalculoEvento.CALCULO_FOLHA_COMPLEMENTAR.getValue()))) {
                        h = null;
                        criarRubricas1200FolhaComplementar(movFolha, empresaRh);
                    }
                } else if (
                        !movFolha.getColaborador().getTipoColaborador().getIdentificador().equals(EnumConstTipoColaborador.AUTONOMO_FRETE.getValue())) {
                    h = new UtilityFindMovimentosS1200().criarRubricas1200(movFolha, empresaRh);
                } else if ((empresaRh.getVrBaseInssAutonomoFrete() != null) && (empresaRh.getVrBaseIrrfAutonomoFrete() != null)) {
                    h = new UtilityFindMovimentosS1200().criarRubricas1200AutonomoFrete(movFolha, empresaRh, new ArrayList());
                } else {
                    throw new ExceptionService("Eventos de Base de Impostos não foram informados na Empresa Rh");
                }

                if (h == null) continue;
                // Each builder's map holds the new rubric list under "RUBRICAS", and that list
                // replaces the movement's list before the movement is saved.
                List<Rubricas1200> rubricas = (List<Rubricas1200>) h.get("RUBRICAS");
                movFolha.setRubricas1200(rubricas);
                CoreDAOFactory.getInstance().getDAOMovimentoFolha().saveOrUpdate(movFolha);
            }
        }
    }

    /**
     * For each complementary period of the movement's payment, builds a rubric list, sets it on
     * the period and saves the period. The result holds one map per period with the keys FOLHA,
     * FOLHA_COMP and RUBRICAS.
     */
    public List<HashMap> criarRubricas1200FolhaComplementar(MovimentoFolha m, EmpresaRh empresaRh) throws ExceptionDatabase {
        List<HashMap> hashs = new ArrayList<HashMap>();
        for (FolhaComplementarPeriodo folha : m.getPagamentoFolhaComplementar().getFolhaComplementares()) {
            // The null guard gives the period a list before the items are read; the list built
            // below replaces it at the end of the loop.
            if (folha.getRubricas1200() == null) {
                folha.setRubricas1200(new ArrayList());
            }
            List<Rubricas1200> rubricas = new ArrayList();
            for (FolhaComplementarPeriodoItem item : folha.getFolhaComplementarPeriodoItem()) {
                TipoCalculoEvento tp = item.getTipoCalculoEvento();
                // Items whose complement is zero or negative are skipped. An event with no eSocial
                // rubric mapping is kept, but one mapped to CODIGO_PENSAO_ALIMENTICIA is left out.
                if ((item.getValorComplemento() > 0.0D) && ((tp.getEsocRubricasFolhaPagamento() == null) || (!tp.getEsocRubricasFolhaPagamento().getCodigo().equals(ConstantsESocial.CODIGO_PENSAO_ALIMENTICIA)))) {
                    System.err.println(tp.getEvento().getCodigo());
                    rubricas.add(new Rubricas1200(tp, item.getValorComplemento(), folha));
                }
            }
            // Each positive tax value or base adds one rubric using the matching EmpresaRh event.
            // For example, vrInss 120.0 with baseFgts 0.0 gives an INSS rubric of 120.0 and no
            // FGTS base rubric.
            if (folha.getVrInss() > 0.0D) {
                rubricas.add(new Rubricas1200(empresaRh.getTpInss(), folha.getVrInss(), folha));
            }
            if (folha.getVrInssDec() > 0.0D) {
                rubricas.add(new Rubricas1200(empresaRh.getTpInssDec(), folha.getVrInssDec(), folha));
            }
            if (folha.getBaseInss() > 0.0D) {
                rubricas.add(new Rubricas1200(empresaRh.getEventoBaseInss(), folha.getBaseInss(), folha));
            }
            if (folha.getBaseInssDec() > 0.0D) {
                rubricas.add(new Rubricas1200(empresaRh.getEventoBaseInssDec(), folha.getBaseInssDec(), folha));
            }
            if (folha.getBaseFgts() > 0.0D) {
                rubricas.add(new Rubricas1200(empresaRh.getEventoBaseFgts(), folha.getBaseFgts(), folha));
            }
            if (folha.getVrFgts() > 0.0D) {
                rubricas.add(new Rubricas1200(empresaRh.getTpFgts(), folha.getVrFgts(), folha));
            }
            if (folha.getVrIrrf() > 0.0D) {
                rubricas.add(new Rubricas1200(empresaRh.getTpIrrf(), folha.getVrIrrf(), folha));
            }
            if (folha.getVrIrrfDec() > 0.0D) {
                rubricas.add(new Rubricas1200(empresaRh.getTpIrrfDec(), folha.getVrIrrfDec(), folha));
            }
            HashMap h = new HashMap();
            h.put("FOLHA", m);
            h.put("FOLHA_COMP", folha);
            h.put("RUBRICAS", rubricas);
            folha.setRubricas1200(rubricas);
            CoreDAOFactory.getInstance().getDAOFolhaComplementarPeriodo().saveOrUpdate(folha);
            hashs.add(h);
        }
        return hashs;
    }

}
