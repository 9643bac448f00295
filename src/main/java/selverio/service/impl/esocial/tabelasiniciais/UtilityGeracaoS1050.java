/*
 * Creates the pending eSocial pre-events for the InfoHorarioTrabalho entries of a HorarioTrabalho,
 * and can flag existing pre-events as not to be sent. When an entry's informarCodigoEsocial is 0,
 * its codigoEsocial is filled from its identifier. gerarDadosEsocialS1050 uses the journey type
 * code to pick which entries to process. For each entry with no pre-event in the given company's
 * group, it calls createNewPreEventoHorario twice and saves a production pre-event, then a test
 * one. Each pre-event is tied to the group's matrix company, to an event type loaded by a fixed
 * key, and to the entry itself through setOrigem.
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
import selverio.model.vo.HorarioTrabalho;
import selverio.model.vo.InfoHorarioTrabalho;
import selverio.model.vo.TipoCalculoEvento;
import selverio.model.vo.TipoEventoEsocial;
import selverio.model.vo.Usuario;
import com.touchcomp.basementorexceptions.exceptions.impl.esocial.EnumEsocial;
import com.touchcomp.basementorexceptions.exceptions.impl.esocial.ExceptionEsocial;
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

public class UtilityGeracaoS1050 {

    /**
     * Branches on the journey type code of the linked cadastro. Codes other than "1" and "9" use
     * the cadastro's single infoHorario. Code "1" walks listaHorario. Code "9" matches neither
     * test, so nothing is created. Every change is saved through the DAOs during the call.
     */
    public void gerarDadosEsocialS1050(HorarioTrabalho horario, Usuario usuario, Empresa empresa) throws ExceptionService, ExceptionEsocial, ExceptionDatabase {
        // A HorarioTrabalho without an eSocial cadastro produces no pre-events.
        if (horario.getEsocCadastroHorario() == null) {
            return;
        }

        if (!horario.getEsocCadastroHorario().getTipoJornada().getCodigo().equals("1")
                && !horario.getEsocCadastroHorario().getTipoJornada().getCodigo().equals("9")) {

            // With no pre-events at all, the production and test pair is created and then the
            // entry's code is filled and the entry saved. Only in this branch is the entry saved
            // after the pre-events; the other branches save it before them.
            if (horario.getEsocCadastroHorario().getInfoHorario().getPreEventosEsocial().isEmpty()) {

                EsocPreEvento preEvento = createNewPreEventoHorario(empresa, usuario, horario.getEsocCadastroHorario().getInfoHorario(), EnumConstEventoProducao.EVENTO_PRODUCAO.getValue(), UtilityGeracaoS1050.this.getInicioObrigatoriedadeProducao());
                preEvento.setTipoEvento(EnumEsocialTipoEvento.TIPO_EVENTO_INCLUSAO.value);
                CoreDAOFactory.getInstance().getDAOEsocPreEvento().saveOrUpdate(preEvento);

                preEvento = createNewPreEventoHorario(empresa, usuario, horario.getEsocCadastroHorario().getInfoHorario(), EnumConstEventoProducao.EVENTO_PRODUCAO_TESTE.getValue(), UtilityGeracaoS1050.this.getInicioObrigatoriedadeProducaoRestrita());
                preEvento.setTipoEvento(EnumEsocialTipoEvento.TIPO_EVENTO_INCLUSAO.value);
                CoreDAOFactory.getInstance().getDAOEsocPreEvento().saveOrUpdate(preEvento);

                InfoHorarioTrabalho infoHorario = horario.getEsocCadastroHorario().getInfoHorario();
                // When informarCodigoEsocial is 0, the code is taken from the identifier; any
                // other value keeps the current codigoEsocial. Example: identifier 42 with flag 0
                // gives codigoEsocial "42".
                if (infoHorario.getInformarCodigoEsocial().equals((short) 0)) {
                    String aux = infoHorario.getIdentificador().toString();
                    infoHorario.setCodigoEsocial(aux);
                }
                CoreDAOFactory.getInstance().getDAOInfoHorarioTrabalho().saveOrUpdate(infoHorario);

            } else {
                // The loop has no break, so the code is refreshed and the entry saved once for
                // each pre-event of the same company group. With two such pre-events, the entry is
                // saved twice.
                boolean achou = false;
                for (EsocPreEvento preEvento : horario.getEsocCadastroHorario().getInfoHorario().getPreEventosEsocial()) {
                    if (preEvento.getEmpresa().getGrupoEmpresa().equals(empresa.getGrupoEmpresa())) {
                        achou = true;
                        if (horario.getEsocCadastroHorario().getInfoHorario().getInformarCodigoEsocial().equals((short) 0)) {
                            horario.getEsocCadastroHorario().getInfoHorario().setCodigoEsocial(horario.getEsocCadastroHorario().getInfoHorario().getIdentificador().toString());
                        }
                        CoreDAOFactory.getInstance().getDAOInfoHorarioTrabalho().saveOrUpdate(horario.getEsocCadastroHorario().getInfoHorario());
                    }
                }
                // No pre-event of this group exists, so a new pair is added next to the pre-events
                // of other groups.
                if (!achou) {
                    InfoHorarioTrabalho infoHorario = horario.getEsocCadastroHorario().getInfoHorario();
                    EsocPreEvento preEvento = createNewPreEventoHorario(empresa, usuario, infoHorario, EnumConstEventoProducao.EVENTO_PRODUCAO.getValue(), UtilityGeracaoS1050.this.getInicioObrigatoriedadeProducao());
                    preEvento.setTipoEvento(EnumEsocialTipoEvento.TIPO_EVENTO_INCLUSAO.value);

                    String aux = infoHorario.getIdentificador().toString();
                    if (infoHorario.getInformarCodigoEsocial().equals((short) 0)) {
                        infoHorario.setCodigoEsocial(aux);
                    }
                    // The entry is saved before its production pre-event, and the test pre-event
                    // follows.
                    CoreDAOFactory.getInstance().getDAOInfoHorarioTrabalho().saveOrUpdate(infoHorario);
                    CoreDAOFactory.getInstance().getDAOEsocPreEvento().saveOrUpdate(preEvento);

                    preEvento = createNewPreEventoHorario(empresa, usuario, infoHorario, EnumConstEventoProducao.EVENTO_PRODUCAO_TESTE.getValue(), UtilityGeracaoS1050.this.getInicioObrigatoriedadeProducaoRestrita());
                    preEvento.setTipoEvento(EnumEsocialTipoEvento.TIPO_EVENTO_INCLUSAO.value);
                    CoreDAOFactory.getInstance().getDAOEsocPreEvento().saveOrUpdate(preEvento);

                }
            }
        } else if (horario.getEsocCadastroHorario().getTipoJornada().getCodigo().equals("1")) {

            for (InfoHorarioTrabalho infoHorario : horario.getEsocCadastroHorario().getListaHorario()) {

                // With no pre-events yet, the code is filled and the entry saved, then the
                // production and test pre-events are saved in that order.
                if (infoHorario.getPreEventosEsocial().isEmpty() && infoHorario.getEnviarEsocial().equals((short) 1)) {
                    EsocPreEvento preEvento = createNewPreEventoHorario(empresa, usuario, infoHorario, EnumConstEventoProducao.EVENTO_PRODUCAO.getValue(), UtilityGeracaoS1050.this.getInicioObrigatoriedadeProducao());
                    preEvento.setTipoEvento(EnumEsocialTipoEvento.TIPO_EVENTO_INCLUSAO.value);

                    String aux = infoHorario.getIdentificador().toString();
                    if (infoHorario.getInformarCodigoEsocial().equals((short) 0)) {
                        infoHorario.setCodigoEsocial(aux);
                    }
                    CoreDAOFactory.getInstance().getDAOInfoHorarioTrabalho().saveOrUpdate(infoHorario);
                    CoreDAOFactory.getInstance().getDAOEsocPreEvento().saveOrUpdate(preEvento);

                    preEvento = createNewPreEventoHorario(empresa, usuario, infoHorario, EnumConstEventoProducao.EVENTO_PRODUCAO_TESTE.getValue(), UtilityGeracaoS1050.this.getInicioObrigatoriedadeProducaoRestrita());
                    preEvento.setTipoEvento(EnumEsocialTipoEvento.TIPO_EVENTO_INCLUSAO.value);
                    CoreDAOFactory.getInstance().getDAOEsocPreEvento().saveOrUpdate(preEvento);

                } else if (!infoHorario.getPreEventosEsocial().isEmpty() && infoHorario.getEnviarEsocial().equals((short) 1)) {
                    boolean achou = false;
                    for (EsocPreEvento preEvento : infoHorario.getPreEventosEsocial()) {
                        if (preEvento.getEmpresa().getGrupoEmpresa().equals(empresa.getGrupoEmpresa())) {
                            achou = true;
                        }
                    }
                    // Creates the pair for a group that has no pre-event yet, in the same order as
                    // the empty-list case.
                    if (!achou) {
                        EsocPreEvento preEvento = createNewPreEventoHorario(empresa, usuario, infoHorario, EnumConstEventoProducao.EVENTO_PRODUCAO.getValue(), UtilityGeracaoS1050.this.getInicioObrigatoriedadeProducao());
                        preEvento.setTipoEvento(EnumEsocialTipoEvento.TIPO_EVENTO_INCLUSAO.value);

                        String aux = infoHorario.getIdentificador().toString();
                        if (infoHorario.getInformarCodigoEsocial().equals((short) 0)) {
                            infoHorario.setCodigoEsocial(aux);
                        }
                        CoreDAOFactory.getInstance().getDAOInfoHorarioTrabalho().saveOrUpdate(infoHorario);
                        CoreDAOFactory.getInstance().getDAOEsocPreEvento().saveOrUpdate(preEvento);

                        preEvento = createNewPreEventoHorario(empresa, usuario, infoHorario, EnumConstEventoProducao.EVENTO_PRODUCAO_TESTE.getValue(), UtilityGeracaoS1050.this.getInicioObrigatoriedadeProducaoRestrita());
                        preEvento.setTipoEvento(EnumEsocialTipoEvento.TIPO_EVENTO_INCLUSAO.value);
                        CoreDAOFactory.getInstance().getDAOEsocPreEvento().saveOrUpdate(preEvento);

                    }
                }
            }
        }
    }

    /**
     * Built like the Funcao pre-event: registration and validity start both take dataCadastro,
     * dataFimVal is null, sending is enabled, generation is automatic, and tipoEvento is left to
     * the caller. Here the description is "Horario Trabalho" and the event type is loaded by
     * primary key 8. setOrigem always takes its InfoHorarioTrabalho branch.
     */
    private EsocPreEvento createNewPreEventoHorario(Empresa empresa, Usuario usuario, InfoHorarioTrabalho horario, Short EVENTO_TIPO, Date dataCadastro) throws ExceptionService, ExceptionEsocial {
        EsocPreEvento pre = new EsocPreEvento();
        pre.setDataCadastro(dataCadastro);
        pre.setDataFimVal(null);
        pre.setEventoProdRestritaProducao(EVENTO_TIPO);
        pre.setDataInicioVal(pre.getDataCadastro());
        pre.setDesativarEnvio((short) 0);
        pre.setEmpresa(verificarEmpresaMatriz(empresa));
        pre.setFormaGeracao(EnumEsocialFormaGerEvento.TIPO_EVENTO_AUTOMATICO.value);
        pre.setUsuario(usuario);
        pre.setDescricaoEntidade("Horario Trabalho");
        pre.setIdentificacaoEntidade(horario.getIdentificador().toString());
        pre.setClasseEntidade(horario.getClass().getCanonicalName());
        pre.setTipoEventoEsocial(getTipoEventoESocial(8l));
        setOrigem(pre, horario);
        return pre;
    }

    /**
     * The pre-event's company is the matrix company that ServiceGrupoEmpresaImpl returns for emp,
     * not emp itself.
     */
    private Empresa verificarEmpresaMatriz(Empresa emp) throws ExceptionService {
        return Context.get(ServiceGrupoEmpresaImpl.class).getEmpresaMatriz(emp);
    }

    /**
     * Loaded by primary key on every call, so each pre-event costs one lookup.
     */
    private TipoEventoEsocial getTipoEventoESocial(Long id) throws ExceptionService {
        return (TipoEventoEsocial) CoreService.simpleFindByPrimaryKey(CoreDAOFactory.getInstance().getDAOTipoEventoEsocial(), id);
    }

    /**
     * Dispatches on vo's runtime type to the matching link setter. Any of the six mapped types is
     * accepted; anything else raises ExceptionEsocial.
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
     * Bulk HQL updates set desativarEnvio to 1 directly in the database, so pre-events already
     * loaded in the session keep their old value. With a single infoHorario, only its pre-events
     * are affected. Otherwise the update covers every pre-event whose infoHorario belongs to the
     * cadastro.
     */
    public void inativarHorario(HorarioTrabalho vo) {
        if (vo.getEsocCadastroHorario().getInfoHorario() != null) {
            String hql = " update EsocPreEvento e "
                    + " set e.desativarEnvio = 1 "
                    + " where  e.infoHorario = :info ";

            CoreBdUtil.getInstance().getSession().createQuery(hql).setEntity("info", vo.getEsocCadastroHorario().getInfoHorario()).executeUpdate();
        } else {

            // The subquery returns the pre-event's own infoHorario only when that entry belongs to
            // the given cadastro, which limits the update to that cadastro's entries.
            String hql = " update EsocPreEvento evento "
                    + " set evento.desativarEnvio = 1 "
                    + " where  evento.infoHorario is not null "
                    + " and  evento.infoHorario  = ( select ii "
                    + "                         from InfoHorarioTrabalho ii "
                    + "                         where "
                    + "                         ii = evento.infoHorario "
                    + "                         and "
                    + "                         ii.esocCadastroHorario = :esoc)";

            CoreBdUtil.getInstance().getSession().createQuery(hql).setEntity("esoc", vo.getEsocCadastroHorario()).executeUpdate();
        }
    }

    /**
     * The calendar starts at the current instant and only the day, month and year are set, so the
     * time of day is that of the call.
     */
    private Date getInicioObrigatoriedadeProducao() {
        GregorianCalendar g = new GregorianCalendar();
        g.set(GregorianCalendar.DAY_OF_MONTH, 16);
        g.set(GregorianCalendar.MONTH, Calendar.JULY);
        g.set(GregorianCalendar.YEAR, 2018);
        return g.getTime();
    }

    /**
     * Built the same way, with the day-of-year, month and year fields set in that order; the time
     * of day again comes from the call.
     */
    private Date getInicioObrigatoriedadeProducaoRestrita() {
        GregorianCalendar g = new GregorianCalendar();
        g.set(GregorianCalendar.DAY_OF_YEAR, 1);
        g.set(GregorianCalendar.MONTH, Calendar.JANUARY);
        g.set(GregorianCalendar.YEAR, 2017);
        return g.getTime();
    }
}
