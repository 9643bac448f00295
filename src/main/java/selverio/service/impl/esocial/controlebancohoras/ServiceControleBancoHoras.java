/*
 * Applies a period's hour-bank figures to payroll and emails each employee a summary, taking every
 * input as a named attribute of a CoreRequestContext. The hour-bank calculation is delegated to
 * UtilityControleBancoHoras. Integration looks up the employee's payroll movement for the
 * apuration period with a Hibernate query. It then updates or creates one item for the
 * positive-hours event and one for the negative-hours event configured on EmpresaRh, and saves the
 * movement. Email sending builds one message per employee from the server settings and a fixed
 * text body.
 */
package selverio.service.impl.esocial.controlebancohoras;

import com.touchcomp.basementor.constants.enums.evento.EnumConstTipoCalculoEvento;
import selverio.model.vo.Colaborador;
import selverio.model.vo.ColaboradorBancoHoras;
import selverio.model.vo.ControleBancoHorasFolha;
import selverio.model.vo.Empresa;
import selverio.model.vo.EmpresaRh;
import selverio.model.vo.EventoColaborador;
import selverio.model.vo.ItemMovimentoFolha;
import selverio.model.vo.ModeloEmail;
import selverio.model.vo.MovimentoFolha;
import selverio.model.vo.Pessoa;
import selverio.model.vo.ServidorEmail;
import selverio.model.vo.TipoCalculoEvento;
import selverio.model.vo.Usuario;
import com.touchcomp.basementortools.tools.date.ToolDate;
import com.touchcomp.basementortools.tools.email.Email;
import com.touchcomp.basementortools.tools.email.ToolSendEmail;

import java.util.Date;
import java.util.HashSet;
import java.util.List;

import selverio.dao.CoreDAOFactory;
import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionDatabase;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;

/**
 * Public operations are addressed by name through the three constants below, whose values equal
 * the method names.
 */
public class ServiceControleBancoHoras extends CoreService {
    public static final String FIND_APURACAO_HORAS_COLABORADOR = "findApuracaoHorasColaborador";
    public static final String INTEGRAR_BANCO_HORAS_FOLHA = "integrarBancoHorasFolha";
    public static final String ENVIAR_BANCO_POR_EMAIL = "enviarBancoPorEmail";

    /**
     * Reads dataInicial, dataFinal, empresa and lista from the request, where lista must be
     * non-null. It returns whatever the utility builds: with an empty lista, new
     * ColaboradorBancoHoras rows for eligible employees; otherwise the same lista with only
     * horasPagas refreshed.
     */
    public List findApuracaoHorasColaborador(CoreRequestContext request) {
        Date dataInicial = (Date) request.getAttribute("dataInicial");
        Date dataFinal = (Date) request.getAttribute("dataFinal");
        Empresa empresa = (Empresa) request.getAttribute("empresa");
        List lista = (List) request.getAttribute("lista");
        return new UtilityControleBancoHoras().findApuracaoColaborador(dataInicial, dataFinal, empresa, lista);
    }

    /**
     * For each employee with positive or negative hours above zero, finds the payroll movement
     * whose period ends on vo's periodoApuracao and writes the hours as the valor of the matching
     * event item. Employees with both counts at zero or below are left untouched. Each movement is
     * saved inside the loop, so an exception on a later employee does not undo saves already
     * issued for earlier ones.
     */
    public void integrarBancoHorasFolha(CoreRequestContext request) throws ExceptionDatabase {
        ControleBancoHorasFolha vo = (ControleBancoHorasFolha) request.getAttribute("vo");
        EmpresaRh empresaRh = (EmpresaRh) request.getAttribute("empresaRh");

        TipoCalculoEvento tpHorasNegativas = empresaRh.getEventoBHNegativo();
        TipoCalculoEvento tpHorasPositivas = empresaRh.getEventoBHPositivo();
        for (ColaboradorBancoHoras col : vo.getColaboradores()) {
            if (col.getHorasNegativas() > 0 || col.getHorasPositivas() > 0) {
                // A null result means no regular payroll movement exists for this employee and
                // period end date, and the employee is skipped without any change.
                MovimentoFolha mov = getFolhaPagamento(col.getColaborador(), vo.getPeriodoApuracao());
                boolean achou = false;
                if (mov != null) {
                    Double referencia = 0D;
                    TipoCalculoEvento tp = null;
                    // Only the first item whose event type equals the configured positive-hours
                    // type is overwritten with the hour count, because of the break. That item
                    // also gets informarValor 1.
                    if (col.getHorasPositivas() > 0) {
                        referencia = col.getHorasPositivas();
                        tp = tpHorasPositivas;
                        for (ItemMovimentoFolha item : mov.getItensMovimentoFolha()) {
                            item.getEventoColaborador().getTipoCalculoEvento();
                            if (item.getEventoColaborador().getTipoCalculoEvento().equals(tp)) {
                                achou = true;
                                item.setInformarValor((short) 1);
                                item.setValor(referencia);
                                break;
                            }
                        }
                        // No item of that type exists yet, so a new event for this employee is
                        // created over the movement's period. It is wrapped in a new item carrying
                        // the hours, so the hours reach this movement even when no event of that
                        // type was launched before.
                        if (!achou) {
                            EventoColaborador evt = createEventoColaborador(tp, mov);
                            ItemMovimentoFolha item = createItemMovimentoFolha(mov, evt, referencia);
                            mov.getItensMovimentoFolha().add(item);
                        }
                    }
                    if (col.getHorasNegativas() > 0) {
                        referencia = col.getHorasNegativas();
                        tp = tpHorasNegativas;
                        // achou must be reset because the positive-hours search above may have set
                        // it; otherwise a found positive item would stop the negative item from
                        // being created.
                        achou = false;
                        for (ItemMovimentoFolha item : mov.getItensMovimentoFolha()) {
                            item.getEventoColaborador().getTipoCalculoEvento();
                            if (item.getEventoColaborador().getTipoCalculoEvento().equals(tp)) {
                                achou = true;
                                item.setInformarValor((short) 1);
                                item.setValor(referencia);
                                break;
                            }
                        }
                        if (!achou) {
                            EventoColaborador evt = createEventoColaborador(tp, mov);
                            ItemMovimentoFolha item = createItemMovimentoFolha(mov, evt, referencia);
                            mov.getItensMovimentoFolha().add(item);
                        }
                    }
                    //SALVAR FOLHA
                    CoreDAOFactory.getInstance().getDAOMovimentoFolha().saveOrUpdate(mov);
                }
            }
        }
    }

    /**
     * Builds a payroll item bound to the movement and event, with referencia 0 and valor ending as
     * the hour count. geraFeriDecRec takes the same regular-payroll value used to filter
     * movements, and informarValor is 1 as on updated items.
     */
    private ItemMovimentoFolha createItemMovimentoFolha(MovimentoFolha vo, EventoColaborador ev, Double valorReferencia) {
        ItemMovimentoFolha i = new ItemMovimentoFolha();
        i.setMovimentoFolha(vo);
        i.setValor(0.0);
        i.setReferencia(0.0);
        i.setEventoColaborador(ev);
        i.setGeraFeriDecRec(EnumConstTipoCalculoEvento.CALCULO_FOLHA_DE_PAGAMENTO.getValue());
        i.setInformarValor((short) 1);
        i.setValor(valorReferencia);
        return i;
    }

    /**
     * The new event belongs to the movement's employee and spans exactly the movement's opening
     * period, from its start date to its end date. Its own valor starts at 0, because the amount
     * is carried on the item.
     */
    private EventoColaborador createEventoColaborador(TipoCalculoEvento tipoCalculoEvento, MovimentoFolha mov) {
        EventoColaborador evento = new EventoColaborador();
        evento.setTipoCalculoEvento(tipoCalculoEvento);
        evento.setColaborador(mov.getColaborador());
        evento.setDataInicial(mov.getAberturaPeriodo().getDataInicio());
        evento.setDataFinal(mov.getAberturaPeriodo().getDataFinal());
        evento.setTipoOcorrencia((short) 2);
        evento.setEventoFixo((short) 0);
        evento.setValor(0.0);
        return evento;
    }

    /**
     * Matches on the employee, on a period end date equal to periodoApuracao and on the period
     * type being regular payroll. uniqueResult returns null when nothing matches and throws when
     * more than one movement matches.
     */
    private MovimentoFolha getFolhaPagamento(Colaborador colaborador, Date periodoApuracao) {
        String hql = " from MovimentoFolha mov  where mov.aberturaPeriodo.tipoCalculo.tipoFolha = :folhaPagamento  and  mov.colaborador = :c  and  mov.aberturaPeriodo.dataFinal = :dataFinal ";
        return (MovimentoFolha) CoreBdUtil.getInstance().getSession().createQuery(hql).setParameter("c", colaborador).setParameter("dataFinal", periodoApuracao).setParameter("folhaPagamento", EnumConstTipoCalculoEvento.CALCULO_FOLHA_DE_PAGAMENTO.getValue()).uniqueResult();
    }

    /**
     * Sends one message per employee in vo whose principal email is non-null and longer than one
     * character; the others are skipped. Each send runs inside the loop, so an exception from
     * sendEmailWithException leaves the method and the remaining employees get no message.
     */
    public void enviarBancoPorEmail(CoreRequestContext request) throws Exception {
        ControleBancoHorasFolha vo = (ControleBancoHorasFolha) request.getAttribute("vo");
        ServidorEmail servidor = (ServidorEmail) request.getAttribute("servidor");
        ModeloEmail modelo = (ModeloEmail) request.getAttribute("modelo");
        Usuario usuario = (Usuario) request.getAttribute("usuario");
        for (ColaboradorBancoHoras col : vo.getColaboradores()) {
            if (col.getColaborador().getPessoa().getComplemento().getEmailPrincipal() != null && col.getColaborador().getPessoa().getComplemento().getEmailPrincipal().length() > 1) {
                Email email = criarEmail(col, servidor);
                ToolSendEmail.sendEmailWithException(email);
                System.err.println(col.getColaborador().toString() + "---" + col.getColaborador().getPessoa().getComplemento().getEmailPrincipal());
            }
        }
    }

    /**
     * The sender is the server's own address, the only recipient is the employee's principal
     * email, and the subject ends with the period formatted by ToolDate.dateToStr. All connection
     * settings, including login and password, are copied into the mail tool's own server object,
     * and attachments are not zipped.
     */
    private Email criarEmail(ColaboradorBancoHoras col, ServidorEmail servidor) {
        Email email = new Email(true);
        email.setRemetente(servidor.getEmail());
        email.setDestinatariosStr(getDestinatarios(col.getColaborador().getPessoa()));
        email.setAssunto("INFORMACOES BANCO DE HORAS " + ToolDate.dateToStr(col.getControleBdHoras().getPeriodoApuracao()));
        email.setCorpoMensagem(getTexto(col));
        email.setServidor(new Email.ServidorEmail(servidor.getServidor(), servidor.getServidorImap(), servidor.getServidorPop(), servidor.getEmail(), servidor.getSenha(), servidor.getPortaEmail(), servidor.getNaoAutenticarEmail(), servidor.getLogin(), servidor.getServerProperties(), servidor.getGerarArquivoExtensaoEml(), servidor.getDebugServer()));
        email.setZiparAnexos(Boolean.FALSE);
        return email;
    }

    /**
     * Returns a set holding only the principal email, which the caller has already checked is
     * present.
     */
    private static HashSet<String> getDestinatarios(Pessoa pessoa) {
        HashSet<String> retorno = new HashSet<>();
        retorno.add(pessoa.getComplemento().getEmailPrincipal());
        return retorno;
    }

    /**
     * Body text with the employee name in upper case, the period and five figures: previous
     * balance, paid hours, positive hours, negative hours and final balance. The figures are
     * appended in Double's default string form, so a value stored as 7.3 prints as 7.3.
     */
    private String getTexto(ColaboradorBancoHoras col) {
        String texto = " Sr. " + col.getColaborador().getPessoa().getNome().toUpperCase() + "\n\n";
        texto += " Informações do seu banco de Horas referente a competencia: " + ToolDate.dateToStr(col.getControleBdHoras().getPeriodoApuracao());
        texto += "\n\n";
        texto += "Saldo Anterior: " + col.getSaldoAnterior() + "\n";
        texto += "Horas Pagas: " + col.getHorasPagas() + "\n";
        texto += "Horas Positivas: " + col.getHorasPositivas() + "\n";
        texto += "Horas Negativas: " + col.getHorasNegativas() + "\n";
        texto += "Saldo Final: " + col.getSaldoBanco();
        return texto;
    }


}
