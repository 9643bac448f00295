/*
 * Applies imported spreadsheet rows to a payroll movement (MovimentoFolha). Each row gives an
 * event code, an entry type and a value. criarLancamentosImportados updates the movement's items
 * for that event, or builds a new employee event and item when none exists. The event type is
 * looked up through the tipo-calculo service from the application context.
 * verificarEventosFaltasAtestado then copies the value into the movement's absence and sick-note
 * fields when the event type matches one set in the company HR settings. getReferenciaHora turns
 * hours.minutes input into decimal hours.
 */
package selverio.service.impl.rh.importacaoexcel;

import com.touchcomp.basementor.constants.enums.evento.EnumConstEventoMedias;
import com.touchcomp.basementor.constants.enums.evento.EnumConstTipoCalculoEvento;
import selverio.model.vo.EmpresaRh;
import selverio.model.vo.EventoColaborador;
import selverio.model.vo.ItemMovimentoFolha;
import selverio.model.vo.MovimentoFolha;
import selverio.model.vo.TipoCalculoEvento;
import com.touchcomp.basementorservice.service.impl.tipocalculoevento.ServiceTipoCalculoEventoImpl;
import com.touchcomp.basementorspringcontext.Context;
import com.touchcomp.basementortools.tools.methods.ToolMethods;

import selverio.tools.ContatoFormatUtil;

import java.util.HashMap;
import java.util.List;

import selverio.exceptions.ExceptionService;

public class UtilImportacaoExcelMultiplosEventos {

    /**
     * Each map supplies CODIGO_EVENTO, TIPO and VALOR_REFERENCIA. A missing or non-positive value
     * skips the row entirely.
     */
    public void criarLancamentosImportados(MovimentoFolha mov, List<HashMap> hashEventos, EmpresaRh empresaRh) throws ExceptionService {
        boolean achou = false;
        for (HashMap hashMap : hashEventos) {
            HashMap hh = hashMap;

            Long codigoEvento = (Long) hh.get("CODIGO_EVENTO");
            Short tipo = (Short) hh.get("TIPO");
            Double valorReferencia = 0d;
            if (ToolMethods.isNotNull(hh.get("VALOR_REFERENCIA")).booleanValue()) {
                valorReferencia = (Double) hh.get("VALOR_REFERENCIA");
            }
            if (valorReferencia > 0d) {
                // Every item whose event code matches is updated, not only the first. For a
                // reference-type row, converter flag 0 stores the value as the reference, and flag
                // 1 also keeps the raw hours.minutes figure. Any other type or flag stores it as a
                // value.
                for (ItemMovimentoFolha item : mov.getItensMovimentoFolha()) {
                    if (item.getEventoColaborador().getTipoCalculoEvento().getEvento().getCodigo().equals(codigoEvento)) {
                        achou = true;
                        if (tipo.equals(EnumConstEventoMedias.MEDIA_REFERENCIA.getValue()) && item.getEventoColaborador().getTipoCalculoEvento().getConverterRerenciaHora().equals((short) 0)) {
                            item.setInformarReferencia((short) 1);
                            item.setReferencia(valorReferencia);
                        } else if (tipo.equals(EnumConstEventoMedias.MEDIA_REFERENCIA.getValue()) && item.getEventoColaborador().getTipoCalculoEvento().getConverterRerenciaHora().equals((short) 1)) {
                            item.setInformarReferencia((short) 1);
                            item.setReferenciaHora(valorReferencia);
                            item.setReferencia(getReferenciaHora(valorReferencia));
                        } else {
                            item.setInformarValor((short) 1);
                            item.setValor(valorReferencia);
                        }
                    }
                }
                if (!achou) {
                    EventoColaborador evt = createEventoColaborador(codigoEvento, mov);
                    ItemMovimentoFolha item = createItemMovimentoFolha(mov, evt, tipo, valorReferencia);
                    mov.getItensMovimentoFolha().add(item);
                }
                // Runs for every accepted row, whether an item was found or created.
                verificarEventosFaltasAtestado(mov, getTipoCalculoEvento(codigoEvento), empresaRh, valorReferencia);
                // achou lives outside the loop, so it must be reset here; otherwise one matched
                // row would stop new items being created for later rows.
                achou = false;
            }
        }
    }

    /**
     * The new event covers the movement's opening period, with fixed occurrence-type and
     * fixed-event flags and a zero value.
     */
    private EventoColaborador createEventoColaborador(Long codigoEvento, MovimentoFolha mov) throws ExceptionService {
        EventoColaborador evento = new EventoColaborador();
        TipoCalculoEvento tipoCalculoEvento = getTipoCalculoEvento(codigoEvento);
        evento.setTipoCalculoEvento(tipoCalculoEvento);
        evento.setColaborador(mov.getColaborador());
        evento.setDataInicial(mov.getAberturaPeriodo().getDataInicio());
        evento.setDataFinal(mov.getAberturaPeriodo().getDataFinal());
        evento.setTipoOcorrencia((short) 2);
        evento.setEventoFixo((short) 0);
        evento.setValor((double) 0);
        return evento;
    }

    private TipoCalculoEvento getTipoCalculoEvento(Long codigoEvento) {
        ServiceTipoCalculoEventoImpl service = Context.get(ServiceTipoCalculoEventoImpl.class);
        return service.getTipoCalculoEvento(codigoEvento);
    }

    /**
     * Mirrors the update rules in criarLancamentosImportados, except that here any converter flag
     * other than 0 takes the hours branch. The item starts with zero value and reference before
     * one of them is filled.
     */
    private ItemMovimentoFolha createItemMovimentoFolha(MovimentoFolha vo, EventoColaborador ev, Short tipo, Double valorReferencia) {
        ItemMovimentoFolha i = new ItemMovimentoFolha();
        i.setMovimentoFolha(vo);
        i.setValor((double) 0);
        i.setReferencia((double) 0);
        i.setEventoColaborador(ev);
        i.setGeraFeriDecRec(EnumConstTipoCalculoEvento.CALCULO_FOLHA_DE_PAGAMENTO.getValue());
        if (tipo.equals(EnumConstEventoMedias.MEDIA_REFERENCIA.getValue())) {
            if (ev.getTipoCalculoEvento().getConverterRerenciaHora().equals((short) 0)) {
                i.setInformarReferencia((short) 1);
                i.setReferencia(valorReferencia);
            } else {
                i.setInformarReferencia((short) 1);
                i.setReferenciaHora(valorReferencia);
                i.setReferencia(getReferenciaHora(valorReferencia));
            }
        } else {
            i.setInformarValor((short) 1);
            i.setValor(valorReferencia);
        }
        return i;
    }

    /**
     * The four checks are independent, so a single event type configured in several slots sets
     * several fields. Only the two sick-note matches also set the manual sick-note flag.
     */
    private void verificarEventosFaltasAtestado(MovimentoFolha mov, TipoCalculoEvento tipoCalculoEvento, EmpresaRh empresaRh, Double valor) {
        if ((empresaRh.getTipoCalculoAtestado() != null)
                && (empresaRh.getTipoCalculoAtestado().equals(tipoCalculoEvento))) {
            mov.setInformarAtestadoManual((short) 1);
            mov.setDiasAtestado(valor);
        }
        if ((empresaRh.getTpAtestadoHoras() != null)
                && (empresaRh.getTpAtestadoHoras().equals(tipoCalculoEvento))) {
            mov.setInformarAtestadoManual((short) 1);
            mov.setHorasAtestado(valor);
        }
        if ((empresaRh.getTpFaltaHoras() != null)
                && (empresaRh.getTpFaltaHoras().equals(tipoCalculoEvento))) {
            mov.setHorasFaltas(valor);
        }
        if ((empresaRh.getTpFaltas() != null)
                && (empresaRh.getTpFaltas().equals(tipoCalculoEvento))) {
            mov.setDiasFaltosos(valor);
        }
    }

    // Converte o valor informado em horas.minutos para horas decimais
    private Double getReferenciaHora(Double valorReferencia) {
        // The sign is dropped before splitting. Example: 1.30 gives inteira 1 and decimal 30, and
        // 30*100/60 is 50, so "1.50" parses to 1.5.
        valorReferencia = Math.abs(valorReferencia);
        Integer inteira = valorReferencia.intValue();
        Integer decimal = (int) Math.round((valorReferencia - valorReferencia.intValue()) * 100);
        Double dec = ContatoFormatUtil.arrredondarNumero((decimal * 100.0 / 60), 0);
        Double referencia = 0d;
        // A single-digit result must sit in the second decimal place: 2.05 gives decimal 5, and
        // 5*100/60 = 8.33 rounds to 8, so the text is "2.08" rather than "2.8".
        if (dec < 10) {
            referencia = Double.valueOf(inteira + ".0" + dec.intValue());
        } else {
            referencia = Double.valueOf(inteira + "." + dec.intValue());
        }
        return referencia;
    }
}
