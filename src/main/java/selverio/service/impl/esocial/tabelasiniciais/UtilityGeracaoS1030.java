/*
 * Records the pending eSocial pre-events for a Funcao and can flag all of them as not to be sent.
 * geracaoEventoS1030 decides whether a new pair is needed by comparing the company groups of the
 * Funcao's existing pre-events with the group of the given company. createNewPreEventoEmpRh builds
 * each EsocPreEvento against the group's matrix company, with an event type loaded by a fixed key,
 * and setOrigem links it back to the Funcao. A pair holds one EVENTO_PRODUCAO_TESTE pre-event and
 * one EVENTO_PRODUCAO pre-event, and each is saved at once through the DAO factory.
 */
package selverio.service.impl.esocial.tabelasiniciais;

import com.touchcomp.basementor.constants.enums.EnumEsocialFormaGerEvento;
import com.touchcomp.basementor.constants.enums.EnumEsocialTipoEvento;
import com.touchcomp.basementor.constants.enums.esocial.EnumConstEventoProducao;
import com.touchcomp.basementor.model.interfaces.InterfaceVOEsocial;
import selverio.model.vo.Empresa;
import selverio.model.vo.EmpresaRh;
import selverio.model.vo.EsocCadastroEstabelcimento;
import selverio.model.vo.EsocCadastroLotacaoTributaria;
import selverio.model.vo.EsocPreEvento;
import selverio.model.vo.Funcao;
import selverio.model.vo.InfoHorarioTrabalho;
import selverio.model.vo.TipoCalculoEvento;
import selverio.model.vo.TipoEventoEsocial;
import selverio.model.vo.Usuario;
import com.touchcomp.basementorexceptions.exceptions.impl.esocial.EnumEsocial;
import com.touchcomp.basementorexceptions.exceptions.impl.esocial.ExceptionEsocial;
import com.touchcomp.basementorexceptions.exceptions.impl.reflection.ExceptionReflection;
import com.touchcomp.basementorservice.service.impl.grupoempresas.ServiceGrupoEmpresaImpl;
import com.touchcomp.basementorspringcontext.Context;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import selverio.dao.CoreDAOFactory;
import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionDatabase;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreService;

public class UtilityGeracaoS1030 {

    /**
     * Returns vo unchanged; its effect is the saved pre-events. A pair is written when vo has no
     * pre-events, or when none of its pre-events belongs to empresa's company group. Example: a
     * Funcao whose pre-events all belong to group A, called with a company of group B, gets two
     * new inclusion pre-events. Called again with group A, it gets none.
     */
    public Funcao geracaoEventoS1030(Funcao vo, Usuario usuario, Empresa empresa) throws ExceptionEsocial, ExceptionReflection, ExceptionService, ExceptionDatabase {

        if (!vo.getPreEventosEsocial().isEmpty()) {
            boolean achou = false;
            for (EsocPreEvento esocPreEvento : vo.getPreEventosEsocial()) {
                // One matching group anywhere in the list is enough to skip creation, so the loop
                // stops at the first match.
                if (esocPreEvento.getEmpresa().getGrupoEmpresa().equals(empresa.getGrupoEmpresa())) {
                    achou = true;
                    break;
                }
            }
            if (!achou) {

                //TESTE
                EsocPreEvento preEvento = createNewPreEventoEmpRh(vo, usuario, empresa, EnumConstEventoProducao.EVENTO_PRODUCAO_TESTE.getValue(), UtilityGeracaoS1030.this.getInicioObrigatoriedadeProducaoRestrita());
                preEvento.setTipoEvento(EnumEsocialTipoEvento.TIPO_EVENTO_INCLUSAO.value);
                CoreDAOFactory.getInstance().getDAOEsocPreEvento().saveOrUpdate(preEvento);

                //PRODUCAO
                preEvento = createNewPreEventoEmpRh(vo, usuario, empresa, EnumConstEventoProducao.EVENTO_PRODUCAO.getValue(), UtilityGeracaoS1030.this.getInicioObrigatoriedadeProducao());
                preEvento.setTipoEvento(EnumEsocialTipoEvento.TIPO_EVENTO_INCLUSAO.value);
                CoreDAOFactory.getInstance().getDAOEsocPreEvento().saveOrUpdate(preEvento);
            }
            return vo;
        }

        //TESTE
        EsocPreEvento preEvento = createNewPreEventoEmpRh(vo, usuario, empresa, EnumConstEventoProducao.EVENTO_PRODUCAO_TESTE.getValue(), UtilityGeracaoS1030.this.getInicioObrigatoriedadeProducaoRestrita());
        preEvento.setTipoEvento(EnumEsocialTipoEvento.TIPO_EVENTO_INCLUSAO.value);
        CoreDAOFactory.getInstance().getDAOEsocPreEvento().saveOrUpdate(preEvento);

        //PRODUCAO
        preEvento = createNewPreEventoEmpRh(vo, usuario, empresa, EnumConstEventoProducao.EVENTO_PRODUCAO.getValue(), UtilityGeracaoS1030.this.getInicioObrigatoriedadeProducao());
        preEvento.setTipoEvento(EnumEsocialTipoEvento.TIPO_EVENTO_INCLUSAO.value);
        CoreDAOFactory.getInstance().getDAOEsocPreEvento().saveOrUpdate(preEvento);

        return vo;
    }

    private Empresa verificarEmpresaMatriz(Empresa emp) throws ExceptionService {
        return Context.get(ServiceGrupoEmpresaImpl.class).getEmpresaMatriz(emp);
    }

    /**
     * Builds an unsaved pre-event. dataCadastro and dataInicioVal both take dataCadastro,
     * dataFimVal stays null, desativarEnvio is 0, and generation is automatic. The entity is
     * identified by vo's identifier and class name. EVENTO_TIPO only sets the production/test
     * flag.
     */
    private EsocPreEvento createNewPreEventoEmpRh(Funcao vo, Usuario usuario, Empresa empresa, Short EVENTO_TIPO, Date dataCadastro) throws ExceptionEsocial, ExceptionReflection, ExceptionService {
        EsocPreEvento pre = new EsocPreEvento();
        pre.setDataCadastro(dataCadastro);
        pre.setDataFimVal(null);
        pre.setEventoProdRestritaProducao(EVENTO_TIPO);
        pre.setDataInicioVal(pre.getDataCadastro());
        pre.setDesativarEnvio((short) 0);
        pre.setEmpresa(verificarEmpresaMatriz(empresa));
        pre.setFormaGeracao(EnumEsocialFormaGerEvento.TIPO_EVENTO_AUTOMATICO.value);
        pre.setUsuario(usuario);
        pre.setDescricaoEntidade("Funcao");
        pre.setIdentificacaoEntidade(vo.getIdentificador().toString());
        pre.setClasseEntidade(vo.getClass().getCanonicalName());
        // The event type is read by primary key 5 on every call, which costs one lookup per
        // pre-event.
        pre.setTipoEventoEsocial(getTipoEventoESocial(5l));
        setOrigem(pre, vo);
        return pre;
    }

    private TipoEventoEsocial getTipoEventoESocial(Long id) throws ExceptionService {
        return (TipoEventoEsocial) CoreService.simpleFindByPrimaryKey(CoreDAOFactory.getInstance().getDAOTipoEventoEsocial(), id);
    }

    /**
     * Links the pre-event to vo through the setter that matches vo's runtime type; here vo is
     * always a Funcao. Any type outside the six listed raises ExceptionEsocial.
     */
    private void setOrigem(EsocPreEvento preEvento, InterfaceVOEsocial vo) throws ExceptionEsocial {
        if (vo instanceof EmpresaRh) {
            preEvento.setEmpresaRH((EmpresaRh) vo);
        } else if (vo instanceof TipoCalculoEvento) {
            preEvento.setTipoCalculo((TipoCalculoEvento) vo);
        } else if (vo instanceof EsocCadastroEstabelcimento) {
            preEvento.setEstabelecimento((EsocCadastroEstabelcimento) vo);
        } else if (vo instanceof EsocCadastroLotacaoTributaria) {
            preEvento.setLotacaoTrbutaria((EsocCadastroLotacaoTributaria) vo);
        } else if (vo instanceof Funcao) {
            preEvento.setFuncao((Funcao) vo);
        } else if (vo instanceof InfoHorarioTrabalho) {
            preEvento.setInfoHorario((InfoHorarioTrabalho) vo);
        } else {
            throw new ExceptionEsocial(EnumEsocial.ENTIDADE_NAO_MAPEADA_GERAR_PRE_EVENTO_ESOCIAL, vo);
        }
    }

    /**
     * Bulk HQL update on the current session. It writes straight to the database, so EsocPreEvento
     * objects already loaded in that session keep their old desativarEnvio. It covers every
     * pre-event of funcao, whatever its company group.
     */
    public void inativarEventosFuncoes(Funcao funcao) {
        String hql = " update EsocPreEvento e "
                + " set e.desativarEnvio = 1 "
                + " where  e.funcao = :funcao ";

        CoreBdUtil.getInstance().getSession().createQuery(hql).setEntity("funcao", funcao).executeUpdate();
    }

    private Date getInicioObrigatoriedadeProducao() {
        // The calendar starts at the current instant and only the day, month and year are set. The
        // time of day therefore comes from the moment of the call, so separate calls rarely return
        // equal Dates.
        GregorianCalendar g = new GregorianCalendar();
        g.set(GregorianCalendar.DAY_OF_MONTH, 16);
        g.set(GregorianCalendar.MONTH, Calendar.JULY);
        g.set(GregorianCalendar.YEAR, 2018);
        return g.getTime();
    }

    private Date getInicioObrigatoriedadeProducaoRestrita() {
        // Built the same way as the production start date; the hour, minute and second are those
        // of the call.
        GregorianCalendar g = new GregorianCalendar();
        g.set(GregorianCalendar.DAY_OF_YEAR, 1);
        g.set(GregorianCalendar.MONTH, Calendar.JANUARY);
        g.set(GregorianCalendar.YEAR, 2017);
        return g.getTime();
    }

}
