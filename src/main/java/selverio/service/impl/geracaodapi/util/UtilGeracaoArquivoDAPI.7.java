package selverio.service.impl.geracaodapi.util;

import selverio.model.vo.GeracaoDapi;
import java.util.HashMap;
import java.util.List;

public class UtilGeracaoArquivoDAPI {

    Integer mesReferencia;
    Integer anoReferencia;
    Integer diaInicialReferencia;
    Integer diaFinalReferencia;
    Double tLinha1 = 0.0;
    Double tLinha2 = 0.0;
    Double tLinha3 = 0.0;
    Double tLinha5 = 0.0;
    Double tLinha6 = 0.0;
    Double tLinha9 = 0.0;
    Double tLinha10 = 0.0;
    Double tLinha11 = 0.0;

    // Builds the state-entry lines (tipo 10) from the tax values in the map and accumulates the line totals.
    private void createLinhaEntradaEstadual34(HashMap h, GeracaoDapi vo, String linha, List<LinhaTipo10> linhasDapi) {
        String cst = (String) h.get("CST");
        Double baseCalculo = (Double) h.get("BASE_CALCULO");
        Double icmsIsento = (Double) h.get("ICMS_ISENTO");
        Double icmsOutros = (Double) h.get("ICMS_OUTROS");
        Double valorIcms = (Double) h.get("VALOR_ICMS");
        Double valorContabil = (Double) h.get("VALOR_CONTABIL");
        String inscricao = getFormatedStringZeros(getClearString(vo.getEmpresa().getPessoa().getComplemento().getInscEst()), 13);
        if (cst.equals("000") || cst.equals("020")) {
            LinhaTipo10 l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), linha, "02", formatarValor(baseCalculo));
            linhasDapi.add(l);

            l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), linha, "03", formatarValor(valorIcms));
            linhasDapi.add(l);

            l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), linha, "01", formatarValor(valorContabil));
            if (!existeLinhaTabela(l, linhasDapi)) {
                linhasDapi.add(l);
            }

            l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), linha, "11", formatarValor(icmsOutros));
            if (!existeLinhaTabela(l, linhasDapi)) {
                linhasDapi.add(l);
            }

            tLinha1 += valorContabil;
            tLinha2 += baseCalculo;
            tLinha3 += valorIcms;
            tLinha11 += icmsOutros;
        }
        if (cst.equals("020") || cst.equals("090")) {
            LinhaTipo10 l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), linha, "06", formatarValor(icmsIsento));
            linhasDapi.add(l);

            l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), linha, "01", formatarValor(valorContabil));
            if (!existeLinhaTabela(l, linhasDapi)) {
                linhasDapi.add(l);
            }

            tLinha6 += icmsIsento;
            tLinha1 += icmsIsento;
        }
        if (cst.equals("040")) {
            LinhaTipo10 l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), linha, "05", formatarValor(icmsIsento));
            linhasDapi.add(l);

            l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), linha, "01", formatarValor(icmsIsento));
            if (!existeLinhaTabela(l, linhasDapi)) {
                linhasDapi.add(l);
            }

            tLinha5 += icmsIsento;
            tLinha1 += icmsIsento;
        }
        if (cst.equals("041")) {
            LinhaTipo10 l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), linha, "11", formatarValor(icmsOutros));
            if (!existeLinhaTabela(l, linhasDapi)) {
                linhasDapi.add(l);
            }

            l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), linha, "01", formatarValor(valorContabil));
            if (!existeLinhaTabela(l, linhasDapi)) {
                linhasDapi.add(l);
            }

            l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), linha, "06", formatarValor(icmsIsento));
            if (!existeLinhaTabela(l, linhasDapi)) {
                linhasDapi.add(l);
            }

            tLinha1 += valorContabil;
            tLinha6 += icmsIsento;
            tLinha11 += icmsOutros;
        }
        if (cst.equals("050")) {
            LinhaTipo10 l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), linha, "09", formatarValor(icmsOutros));
            linhasDapi.add(l);

            l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), linha, "01", formatarValor(icmsOutros));
            if (!existeLinhaTabela(l, linhasDapi)) {
                linhasDapi.add(l);
            }

            tLinha1 += icmsOutros;
            tLinha9 += icmsOutros;
        }
        if (cst.equals("051")) {

        }
        if (cst.equals("060")) {
            LinhaTipo10 l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), linha, "10", formatarValor(icmsOutros));
            linhasDapi.add(l);

            l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), linha, "01", formatarValor(icmsOutros));
            if (!existeLinhaTabela(l, linhasDapi)) {
                linhasDapi.add(l);
            }

            tLinha10 += icmsOutros;
            tLinha1 += icmsOutros;
        }
        if (cst.equals("090")) {
            LinhaTipo10 l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), linha, "11", formatarValor(icmsOutros));
            if (!existeLinhaTabela(l, linhasDapi)) {
                linhasDapi.add(l);
            }

            l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), linha, "01", formatarValor(valorContabil));
            if (!existeLinhaTabela(l, linhasDapi)) {
                linhasDapi.add(l);
            }

            tLinha11 += icmsOutros;
            tLinha1 += icmsOutros;
        }
    }

    private void createLinhaEntradaEstadual23(HashMap h, GeracaoDapi vo, String linha, List<LinhaTipo10> linhasDapi) {
        String cst = (String) h.get("CST");
        Double baseCalculo = (Double) h.get("BASE_CALCULO");
        Double icmsIsento = (Double) h.get("ICMS_ISENTO");
        Double icmsOutros = (Double) h.get("ICMS_OUTROS");
        Double valorIcms = (Double) h.get("VALOR_ICMS");
        Double valorContabil = (Double) h.get("VALOR_CONTABIL");
        String inscricao = getFormatedStringZeros(getClearString(vo.getEmpresa().getPessoa().getComplemento().getInscEst()), 13);
        if (cst.equals("000") || cst.equals("020")) {
            LinhaTipo10 l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), linha, "02", formatarValor(baseCalculo));
            linhasDapi.add(l);

            l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), linha, "03", formatarValor(valorIcms));
            linhasDapi.add(l);
            l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), linha, "01", formatarValor(valorContabil));
            if (!existeLinhaTabela(l, linhasDapi)) {
                linhasDapi.add(l);
            }

            tLinha1 += valorContabil;
            tLinha2 += baseCalculo;
            tLinha3 += valorIcms;
        }
        if (cst.equals("020") || cst.equals("090")) {
            LinhaTipo10 l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), linha, "06", formatarValor(icmsIsento));
            linhasDapi.add(l);

            l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), linha, "01", formatarValor(icmsIsento));
            if (!existeLinhaTabela(l, linhasDapi)) {
                linhasDapi.add(l);
            }

            tLinha6 += icmsIsento;
            tLinha1 += icmsIsento;
        }
        if (cst.equals("040")) {
            LinhaTipo10 l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), linha, "05", formatarValor(icmsIsento));
            linhasDapi.add(l);

            l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), linha, "01", formatarValor(icmsIsento));
            if (!existeLinhaTabela(l, linhasDapi)) {
                linhasDapi.add(l);
            }

            tLinha5 += icmsIsento;
            tLinha1 += icmsIsento;
        }
        if (cst.equals("041")) {
            LinhaTipo10 l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), linha, "11", formatarValor(icmsOutros));
            if (!existeLinhaTabela(l, linhasDapi)) {
                linhasDapi.add(l);
            }

            l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), linha, "01", formatarValor(valorContabil));
            if (!existeLinhaTabela(l, linhasDapi)) {
                linhasDapi.add(l);
            }

            l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), linha, "06", formatarValor(icmsIsento));
            if (!existeLinhaTabela(l, linhasDapi)) {
                linhasDapi.add(l);
            }

            tLinha1 += valorContabil;
            tLinha6 += icmsIsento;

            tLinha11 += icmsOutros;
        }
        if (cst.equals("050")) {
            LinhaTipo10 l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), linha, "09", formatarValor(icmsOutros));
            linhasDapi.add(l);

            l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), linha, "01", formatarValor(icmsOutros));
            if (!existeLinhaTabela(l, linhasDapi)) {
                linhasDapi.add(l);
            }

            tLinha1 += icmsOutros;
            tLinha9 += icmsOutros;
        }
        if (cst.equals("051")) {

        }
        if (cst.equals("060")) {
            LinhaTipo10 l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), linha, "11", formatarValor(icmsOutros));
            if (!existeLinhaTabela(l, linhasDapi)) {
                linhasDapi.add(l);
            }

            l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), linha, "01", formatarValor(icmsOutros));
            if (!existeLinhaTabela(l, linhasDapi)) {
                linhasDapi.add(l);
            }

            tLinha11 += icmsOutros;
            tLinha1 += icmsOutros;
        }
        if (cst.equals("090") || cst.equals("000")) {
            LinhaTipo10 l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), linha, "11", formatarValor(icmsOutros));
            if (!existeLinhaTabela(l, linhasDapi)) {
                linhasDapi.add(l);
            }

            l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), linha, "01", formatarValor(icmsOutros));
            if (!existeLinhaTabela(l, linhasDapi)) {
                linhasDapi.add(l);
            }

            tLinha11 += icmsOutros;
            tLinha1 += icmsOutros;
        }

    }

    private void createLinhaEntradaEstadual24(HashMap h, GeracaoDapi vo, String linha, List<LinhaTipo10> linhasDapi) {
        String cst = (String) h.get("CST");
        Double baseCalculo = (Double) h.get("BASE_CALCULO");
        Double icmsIsento = (Double) h.get("ICMS_ISENTO");
        Double icmsOutros = (Double) h.get("ICMS_OUTROS");
        Double valorIcms = (Double) h.get("VALOR_ICMS");
        Double valorContabil = (Double) h.get("VALOR_CONTABIL");
        String inscricao = getFormatedStringZeros(getClearString(vo.getEmpresa().getPessoa().getComplemento().getInscEst()), 13);
        if (cst.equals("000") || cst.equals("020")) {
            LinhaTipo10 l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), linha, "02", formatarValor(baseCalculo));
            linhasDapi.add(l);

            l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), linha, "03", formatarValor(valorIcms));
            linhasDapi.add(l);
            l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), linha, "01", formatarValor(valorContabil));
            if (!existeLinhaTabela(l, linhasDapi)) {
                linhasDapi.add(l);
            }

            tLinha1 += valorContabil;
            tLinha2 += baseCalculo;
            tLinha3 += valorIcms;
        }
        if (cst.equals("020") || cst.equals("090")) {
            LinhaTipo10 l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), linha, "06", formatarValor(icmsIsento));
            if (!existeLinhaTabela(l, linhasDapi)) {
                linhasDapi.add(l);
            }

            tLinha6 += icmsIsento;
        }
        if (cst.equals("040")) {
            LinhaTipo10 l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), linha, "05", formatarValor(icmsIsento));
            if (!existeLinhaTabela(l, linhasDapi)) {
                linhasDapi.add(l);
            }

            l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), linha, "01", formatarValor(icmsIsento));
            if (!existeLinhaTabela(l, linhasDapi)) {
                linhasDapi.add(l);
            }

            tLinha5 += icmsIsento;
            tLinha1 += icmsIsento;
        }
        if (cst.equals("041")) {
            LinhaTipo10 l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), linha, "11", formatarValor(icmsOutros));
            if (!existeLinhaTabela(l, linhasDapi)) {
                linhasDapi.add(l);
            }

            l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), linha, "01", formatarValor(valorContabil));
            if (!existeLinhaTabela(l, linhasDapi)) {
                linhasDapi.add(l);
            }

            l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), linha, "06", formatarValor(icmsIsento));
            if (!existeLinhaTabela(l, linhasDapi)) {
                linhasDapi.add(l);
            }

            tLinha1 += valorContabil;
            tLinha6 += icmsIsento;
            tLinha11 += icmsOutros;
        }
        if (cst.equals("050")) {
            LinhaTipo10 l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), linha, "09", formatarValor(icmsOutros));
            linhasDapi.add(l);

            l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), linha, "01", formatarValor(icmsOutros));
            if (!existeLinhaTabela(l, linhasDapi)) {
                linhasDapi.add(l);
            }

            tLinha1 += icmsOutros;
            tLinha9 += icmsOutros;
        }
        if (cst.equals("051")) {

        }
        if (cst.equals("060")) {
            LinhaTipo10 l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), linha, "10", formatarValor(icmsOutros));
            if (!existeLinhaTabela(l, linhasDapi)) {
                linhasDapi.add(l);
            }

            l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), linha, "01", formatarValor(icmsOutros));
            if (!existeLinhaTabela(l, linhasDapi)) {
                linhasDapi.add(l);
            }

            tLinha10 += icmsOutros;
            tLinha1 += icmsOutros;
        }
        if (cst.equals("090") || cst.equals("000")) {
            LinhaTipo10 l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), linha, "11", formatarValor(icmsOutros));
            if (!existeLinhaTabela(l, linhasDapi)) {
                linhasDapi.add(l);
            }

            tLinha11 += icmsOutros;
        }
        if (cst.equals("090")) {
            LinhaTipo10 l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), linha, "01", formatarValor(valorContabil));
            if (!existeLinhaTabela(l, linhasDapi)) {
                linhasDapi.add(l);
            }

            tLinha1 += valorContabil;
        }
    }
}
