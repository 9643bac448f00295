/*
 * Builds eSocial S-2260 pre-events for intermittent-contract convocations and queries payable
 * convocation items for payroll. Inclusion creates two pre-events, one flagged with the test value
 * and one with the production value. Both go through createNewPreEventoColaborador, which fills
 * the shared fields, attaches the group's head company and, for rectifications, copies the receipt
 * of the current event. Rectification walks the convocation's existing pre-events and chains a new
 * one onto each current S-2260 that has the same company group and environment flag. The two query
 * methods run the same HQL and merge rows by calculation-event type, summing their values.
 */
package selverio.service.impl.esocial.contratointermitente;

import com.touchcomp.basementor.constants.ConstantsESocial;
import com.touchcomp.basementor.constants.enums.EnumEsocialFormaGerEvento;
import com.touchcomp.basementor.constants.enums.EnumEsocialTipoEvento;
import com.touchcomp.basementor.constants.enums.esocial.EnumConstEventoProducao;
import com.touchcomp.basementor.model.interfaces.InterfaceVOEsocial;
import selverio.model.vo.Colaborador;
import selverio.model.vo.ConvocacaoContratoIntermitente;
import selverio.model.vo.Empresa;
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
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;

import selverio.dao.CoreDAOFactory;
import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionDatabase;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreService;

import org.hibernate.transform.AliasToEntityMapResultTransformer;

public class UtilityGeracaoEvento2260 {

    /**
     * The two records differ only in the environment flag. Both carry rectification flag 0, so no
     * receipt lookup happens.
     */
    public void geracaoEventoS2260(ConvocacaoContratoIntermitente vo, Usuario usuario, Empresa empresa) throws ExceptionEsocial, ExceptionReflection, ExceptionService, ExceptionDatabase {
            EsocPreEvento preEvento = createNewPreEventoColaborador(vo, usuario, empresa, EnumConstEventoProducao.EVENTO_PRODUCAO_TESTE.getValue(), (short) 0);
            preEvento.setTipoEvento(EnumEsocialTipoEvento.TIPO_EVENTO_INCLUSAO.value);
            CoreDAOFactory.getInstance().getDAOEsocPreEvento().saveOrUpdate(preEvento);

            preEvento = createNewPreEventoColaborador(vo, usuario, empresa, EnumConstEventoProducao.EVENTO_PRODUCAO.getValue(), (short) 0);
            preEvento.setTipoEvento(EnumEsocialTipoEvento.TIPO_EVENTO_INCLUSAO.value);
            CoreDAOFactory.getInstance().getDAOEsocPreEvento().saveOrUpdate(preEvento);
    }

    /**
     * Pre-events are attached to the head company returned by the group service, which need not be
     * the company that was passed in.
     */
    private Empresa verificarEmpresaMatriz(Empresa emp) throws ExceptionService {
        return Context.get(ServiceGrupoEmpresaImpl.class).getEmpresaMatriz(emp);
    }

    /**
     * Fills a new, unsaved pre-event whose validity starts at the same instant as its registration
     * date and has no end. eventoRetificacao must be non-null because it is compared with equals
     * after being set.
     */
    private EsocPreEvento createNewPreEventoColaborador(ConvocacaoContratoIntermitente vo, Usuario usuario, Empresa empresa,
                                                        Short prodEvento, Short eventoRetificacao
    ) throws ExceptionEsocial, ExceptionReflection, ExceptionService {
        EsocPreEvento pre = new EsocPreEvento();
        pre.setDataCadastro(new Date());
        pre.setDataFimVal(null);
        pre.setEventoProdRestritaProducao(prodEvento);
        pre.setDataInicioVal(pre.getDataCadastro());
        pre.setDesativarEnvio((short) 0);
        pre.setEmpresa(verificarEmpresaMatriz(empresa));
        pre.setFormaGeracao(EnumEsocialFormaGerEvento.TIPO_EVENTO_AUTOMATICO.value);
        pre.setUsuario(usuario);
        pre.setDescricaoEntidade("Colaborador");
        pre.setIdentificacaoEntidade(vo.getIdentificador().toString());
        pre.setClasseEntidade(vo.getClass().getCanonicalName());
        // The event type is loaded by a fixed primary key, not derived from the convocation.
        pre.setTipoEventoEsocial(getTipoEventoESocial(23L));
        pre.setEventoRetificacao(eventoRetificacao);
        // Only rectifications (flag 1) need the receipt of the event being corrected, and it is
        // looked up for the same environment flag.
        if (pre.getEventoRetificacao().equals((short) 1)) {
            pre.setNumeroReciboRetificado(getReciboRetificacao(vo, prodEvento));
        }
        setOrigem(pre, vo);
        return pre;
    }

    private TipoEventoEsocial getTipoEventoESocial(Long id) throws ExceptionService {
        return (TipoEventoEsocial) CoreService.simpleFindByPrimaryKey(CoreDAOFactory.getInstance().getDAOTipoEventoEsocial(), id);
    }

    /**
     * Accepts the general eSocial interface but only links convocations; any other object, null
     * included, raises ENTIDADE_NAO_MAPEADA_GERAR_PRE_EVENTO_ESOCIAL.
     */
    private void setOrigem(EsocPreEvento preEvento, InterfaceVOEsocial vo) throws ExceptionEsocial {
        if (vo instanceof ConvocacaoContratoIntermitente) {
            preEvento.setConvocacao((ConvocacaoContratoIntermitente) vo);
            return;
        }
        throw new ExceptionEsocial(EnumEsocial.ENTIDADE_NAO_MAPEADA_GERAR_PRE_EVENTO_ESOCIAL, new Object[]{vo});
    }

    private Date getInicioObrigatoriedade() {
        GregorianCalendar g = new GregorianCalendar();
        g.set(Calendar.DAY_OF_MONTH, 10);
        g.set(Calendar.MONTH, 9);
        g.set(Calendar.YEAR, 2018);
        return g.getTime();
    }

    /**
     * Returns the receipt of the first S-2260 pre-event that has no successor and the same
     * environment flag, meaning the current head of its chain. If nothing matches, the literal
     * ERRO becomes the rectified receipt number.
     */
    private String getReciboRetificacao(ConvocacaoContratoIntermitente vo, Short prodEvento) {
        for (EsocPreEvento e : vo.getPreEventosEsocial()) {
            if (e.getTipoEventoEsocial().getIdentificador().equals(ConstantsESocial.REGISTRO_2260) && e.getEventoPosterior() == null && e.getEventoProdRestritaProducao().equals(prodEvento)) {
                 return e.getEsocEvento().getNrRecibo();
            }
        }

        return "ERRO";
    }

    /**
     * Chains a rectification onto every current S-2260 pre-event of the convocation that belongs
     * to the caller's company group and has environment flag tipoEvento. Each match must already
     * have a non-blank receipt. Otherwise ExceptionService stops the loop, and matches handled
     * earlier stay linked and saved.
     */
    public void geracaoEventoRetificacaoS2260(ConvocacaoContratoIntermitente vo, Usuario usuario, Empresa empresa, Short tipoEvento) throws ExceptionEsocial, ExceptionReflection, ExceptionService, ExceptionDatabase {

            for(EsocPreEvento esocPreEvento : vo.getPreEventosEsocial()){
                if (esocPreEvento.getEmpresa().getGrupoEmpresa().equals(empresa.getGrupoEmpresa()) &&
                        (esocPreEvento.getEventoPosterior() == null && esocPreEvento.getTipoEventoEsocial().getIdentificador().equals(ConstantsESocial.REGISTRO_2260)
                                && esocPreEvento.getEventoProdRestritaProducao().equals(tipoEvento))
                ) {
                    if (esocPreEvento.getEsocEvento() != null && esocPreEvento.getEsocEvento().getNrRecibo() != null && !esocPreEvento.getEsocEvento().getNrRecibo().isEmpty()) {
                        EsocPreEvento preEvento = createNewPreEventoColaborador(vo, usuario, empresa, tipoEvento, (short) 1);
                        preEvento.setTipoEvento(EnumEsocialTipoEvento.TIPO_EVENTO_ALTERACAO.value);
                        // The old and new pre-events now reference each other, so the old one no
                        // longer counts as current because eventoPosterior is set. Only the old
                        // record is passed to saveOrUpdate.
                        preEvento.setEventoAnterior(esocPreEvento);
                        esocPreEvento.setEventoPosterior(preEvento);
                        CoreDAOFactory.getInstance().getDAOEsocPreEvento().saveOrUpdate(esocPreEvento);
                    } else {
                        throw new ExceptionService("Ultimo Evento ainda não autorizado");
                    }
                }
            }
    }

    /**
     * Lists the convocation items of the movement's collaborator whose convocation has
     * pagamentoAposConvocacao equal to 1 and a payment date inside the movement's opening period,
     * with both ends inclusive.
     */
    public List getConvocacaoContratoInterminente(MovimentoFolha mov) {

        String hql = " select  coalesce ((i.valor),0) as VALOR ,  i.eventoColaborador.tipoCalculoEvento as ID_EVENTO, i.convocacao as CONVOCACAO " +
                " from ItemConvocacaoContIntermitente i " +
                " where  i.convocacao.colaborador = :colaborador " +
                " and  i.convocacao.dataPagamento between :dataInicio and :dataFinal " +
                " and  i.convocacao.pagamentoAposConvocacao  = :sim ";
        List retorno = CoreBdUtil.getInstance().getSession().createQuery(hql)
            .setEntity("colaborador", mov.getColaborador())
            .setDate("dataInicio", mov.getAberturaPeriodo().getDataInicio())
            .setDate("dataFinal", mov.getAberturaPeriodo().getDataFinal())
            .setParameter("sim", (short) 1)
                .setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE).list();
        // Merges rows by ID_EVENTO, keeping the first map seen for each type (with its CONVOCACAO)
        // and adding later VALOR amounts into it. Example: rows A 10.0, B 5.0, A 2.5 give [A 12.5,
        // B 5.0], in first-seen order.
        if (retorno != null && !retorno.isEmpty()) {
            List aux = new ArrayList();
            for (Object object : retorno) {
                HashMap h = (HashMap) object;
                boolean achou = false;
                for (Object obj : aux) {
                    HashMap h1 = (HashMap) obj;
                    if (h1.get("ID_EVENTO").equals(h.get("ID_EVENTO"))) {
                        Double valor = (Double) h.get("VALOR");
                        valor += (Double) h1.get("VALOR");
                        // The kept map is updated in place, so the returned list holds the query's
                        // own result maps.
                        h1.put("VALOR", valor);
                        achou = true;
                        break;
                    }
                }
                if (!achou) {
                    aux.add(h);
                }
            }
            return aux;
        }
        // When there are no rows, a new empty list is returned rather than null.
        return new ArrayList();
    }

    /**
     * Uses the same query and merge as getConvocacaoContratoInterminente, but takes the
     * collaborator and the date range directly instead of from a payroll movement.
     */
    public List getConvocacaoContratoInterminenteRescisao(Colaborador colaborador, Date dataInicio, Date dataFinal) {

        String hql = " select  coalesce ((i.valor),0) as VALOR ,  i.eventoColaborador.tipoCalculoEvento as ID_EVENTO, i.convocacao as CONVOCACAO " +
                " from ItemConvocacaoContIntermitente i " +
                " where  i.convocacao.colaborador = :colaborador " +
                " and  i.convocacao.dataPagamento between :dataInicio and :dataFinal " +
                " and  i.convocacao.pagamentoAposConvocacao  = :sim ";
        List retorno = CoreBdUtil.getInstance().getSession().createQuery(hql)
                .setEntity("colaborador", colaborador)
                .setDate("dataInicio", dataInicio)
                .setDate("dataFinal", dataFinal)
                .setParameter("sim", (short) 1)
                .setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE).list();
        // The merge is the same as in the payroll variant: the first map per ID_EVENTO is kept and
        // later VALOR amounts are added to it.
        if (retorno != null && !retorno.isEmpty()) {
            List aux = new ArrayList();
            for (Object object : retorno) {
                HashMap h = (HashMap) object;
                boolean achou = false;
                for (Object obj : aux) {
                    HashMap h1 = (HashMap) obj;
                    if (h1.get("ID_EVENTO").equals(h.get("ID_EVENTO"))) {
                        Double valor = (Double) h.get("VALOR");
                        valor += (Double) h1.get("VALOR");
                        h1.put("VALOR", valor);
                        achou = true;
                        break;
                    }
                }
                if (!achou) {
                    aux.add(h);
                }
            }
            return aux;
        }
        return new ArrayList();
    }
}
