/*
 * Builds the punch-integration listing for one IntegracaoPtEletronico. It queries each stored work
 * day of that integration, either for every collaborator or for one, as alias-keyed maps ordered
 * by name and date. A first pass sums absence and credit hours per name, converting HH.MM decimals
 * to minutes and back through getMinutos and getSaldoHoras. A second pass writes those totals and
 * their balance onto every row of that name. The rows then go to the LISTAGEM_CONTROLE_PONTO
 * Jasper report, as one print for everyone or one print per PIS number, and the prints come back
 * as a list.
 */
package selverio.service.impl.listagensrh;

import selverio.model.vo.IntegracaoPtEletronico;

import selverio.tools.ContatoFormatUtil;

import java.io.File;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;
import selverio.service.CoreServiceFactory;
import selverio.service.impl.rh.UtilIntegracaoPontoEletronico;

import org.hibernate.transform.AliasToEntityMapResultTransformer;

/**
 * Package-private; its only entry point is gerarListagemControlePonto, and it keeps no state
 * between calls.
 */
class UtilListagemControlePonto {

    /**
     * parametros must hold an IntegracaoPtEletronico under integracaoPonto and is passed on to the
     * report with the period dates added; idColaborador -1 selects every collaborator, and
     * folhaPorColaborador 0 asks for a single print.
     */
    List gerarListagemControlePonto(HashMap parametros, Short folhaPorColaborador, Long idColaborador)
            throws ExceptionService, ParseException {
        // The integration's own start and end dates become the DATA_INICIAL and DATA_FINAL report
        // parameters, overwriting any earlier values under those keys in the caller's map.
        IntegracaoPtEletronico integracaoPonto = (IntegracaoPtEletronico) parametros.get("integracaoPonto");
        parametros.put("DATA_INICIAL", integracaoPonto.getDataInicial());
        parametros.put("DATA_FINAL", integracaoPonto.getDataFinal());
        List ret = new ArrayList();
        // The query ORs on this flag, so 0 disables the collaborator filter and the bound
        // idColaborador is then ignored.
        Short filtrarColaborador = idColaborador == -1L ? (short) 0 : (short) 1;
        String hql = " select  diaHorario.dataArquivo as data ,  "
                + "diaHorario.horaInicial as horaInicial,  "
                + "diaHorario.horaFinal as horaFinal,  "
                + "diaHorario.diaSemana as diaSemana,  "
                + "diaHorario.itemInteg.colaborador.pessoa.nome as nome , "
                + " diaHorario.itemInteg.colaborador.numeroRegistro as numeroRegistro, "
                + "diaHorario.itemInteg.colaborador.centroCusto.codigo as codigoCentroCusto, "
                + "diaHorario.itemInteg.colaborador.centroCusto.nome as nomeCentroCusto,  "
                + "diaHorario.itemInteg.colaborador.numeroPis as numeroPis,"
                + " diaHorario.itemInteg.colaborador.carteiraProfissional as carteira,"
                + " diaHorario.faltas as faltas, diaHorario.extras as extras, diaHorario.creditos as creditos "
                + " from DiaHoraTrabalho diaHorario "
                + " where  diaHorario.itemInteg.integracao = :integracaoPonto  "
                + "and  (:filtrarColaborador = 0 or (diaHorario.itemInteg.colaborador.identificador = :idColaborador)) "
                + " order by diaHorario.itemInteg.colaborador.pessoa.nome , diaHorario.dataArquivo ";

        // AliasToEntityMapResultTransformer turns each row into a map keyed by the select aliases
        // (data, nome, faltas and so on), which is what the later loops and the report read.
        List listaQuery = CoreBdUtil.getInstance().getSession().createQuery(hql)
                .setEntity("integracaoPonto", integracaoPonto)
                .setShort("filtrarColaborador", filtrarColaborador)
                .setLong("idColaborador", idColaborador)
                .setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE).list();

        // Running totals keyed by the nome text plus falta or credito, so rows are summed per name
        // string rather than per collaborator identifier.
        HashMap colaboradores = new HashMap();
        for (Object obj : listaQuery) {
            HashMap linha = (HashMap) obj;
            Integer diaSemana = (Integer) linha.get("diaSemana");
            linha.put("diaSemanaExtenso", getDiaSemana(diaSemana));

            Double horasFalta = (Double) linha.get("faltas");
            Double horasCredito = (Double) linha.get("creditos");

            // Each name's totals start at zero on its first row, so the lookups below never return
            // null.
            if (colaboradores.get(linha.get("nome") + "falta") == null) {
                colaboradores.put(linha.get("nome") + "falta", (Double) 0.0);
            }
            if (colaboradores.get(linha.get("nome") + "credito") == null) {
                colaboradores.put(linha.get("nome") + "credito", (Double) 0.0);
            }
            Double totalHorasFalta = (Double) colaboradores.get(linha.get("nome") + "falta");

            Double totalHorasCredito = (Double) colaboradores.get(linha.get("nome") + "credito");

            // Adding in minutes keeps the carry right: 1.45 plus 0.30 becomes 105 + 30 = 135
            // minutes, stored back as 2 h 15 min, where plain decimal addition would give 1.75.
            totalHorasFalta = getSaldoHoras(getMinutos(totalHorasFalta) + getMinutos(horasFalta));
            totalHorasCredito = getSaldoHoras(getMinutos(totalHorasCredito) + getMinutos(horasCredito));

            colaboradores.put(linha.get("nome") + "falta", totalHorasFalta);
            colaboradores.put(linha.get("nome") + "credito", totalHorasCredito);
        }

        // This second pass runs only after every row has been summed, so each row of a name
        // receives the same final totals.
        for (Object obj : listaQuery) {

            HashMap linha = (HashMap) obj;

            Double totalFaltas = 0.0;
            Double totalCreditos = 0.0;
            Double total = 0.0;

            Integer totalFaltasInteiro = 0;
            Integer totalCreditosInteiro = 0;

                            // Rounding to two places only feeds the balance below; the rows
                            // themselves receive the unrounded totals stored in the map.
                            totalFaltas = ContatoFormatUtil.arrredondarNumero((Double) colaboradores.get(linha.get("nome") + "falta"), 2);
                            totalCreditos = ContatoFormatUtil.arrredondarNumero((Double) colaboradores.get(linha.get("nome") + "credito"), 2);

                            totalFaltasInteiro = getMinutos(totalFaltas);

                            totalCreditosInteiro = getMinutos(totalCreditos);
                            // The balance is credits minus absences in minutes: 150 credit minutes
                            // and 105 absence minutes give 45, converted back by getSaldoHoras; a
                            // negative result keeps its sign through mult.
                            total = getSaldoHoras(totalCreditosInteiro - totalFaltasInteiro);

                                    linha.put("totalFaltas", colaboradores.get(linha.get("nome") + "falta"));
                                    linha.put("totalCreditos", colaboradores.get(linha.get("nome") + "credito"));
                            linha.put("total", total);

                        }
                        // The path is resolved against the process working directory, so the
                        // compiled report must sit under reports/rh/controlepontoeletronico there.
                        String path = System.getProperty("user.dir");
                        path += File.separator + "reports" + File.separator + "rh" + File.separator + "controlepontoeletronico"
                                + File.separator + "LISTAGEM_CONTROLE_PONTO.jasper";

                        // With 0, every row goes to one report run and the returned list has one
                        // element.
                        if (folhaPorColaborador.equals((short) 0)) {
                            CoreRequestContext relatorio = new CoreRequestContext();

                            relatorio.setAttribute("path", path);
                            relatorio.setAttribute("parametros", parametros);
                            relatorio.setAttribute("dados", listaQuery);
                            Object jasperPrint = CoreServiceFactory.getCoreReportService().execute(relatorio, "getJasperPrintDataSource");

                            ret.add(jasperPrint);

                            return ret;

                        } else {
                            // Groups rows by numeroPis in order of first appearance; achou records
                            // whether the current row joined an existing group and is reset after
                            // each row.
                            boolean achou = false;
                            List listaImpressao = new ArrayList();
                            for (Object obj : listaQuery) {
                                HashMap linha = (HashMap) obj;

                                // All rows in a group share one PIS, so the first match decides;
                                // the break stops iterating that group right after it has grown.
                                for (Object ob : listaImpressao) {
                                    List grupo = (List) ob;
                                    for (Object item : grupo) {
                                        HashMap registro = (HashMap) item;
                                        if (registro.get("numeroPis").equals(linha.get("numeroPis"))) {
                                            grupo.add(linha);
                                            achou = true;
                                            break;
                                        }
                                    }

                                }
                                // No existing group had this PIS, so the row opens a new group.
                                if (!achou) {
                                    List grupo = new ArrayList();
                                    grupo.add(linha);
                                    listaImpressao.add(grupo);
                                }
                                achou = false;
                            }

                            // One report run per group, each with the same parametros, so the
                            // returned list holds one print per PIS in the query's name order.
                            for (Object oo : listaImpressao) {
                                List grupoDados = (List) oo;
                                CoreRequestContext relatorio = new CoreRequestContext();

                                relatorio.setAttribute("path", path);
                                relatorio.setAttribute("parametros", parametros);
                                relatorio.setAttribute("dados", grupoDados);
                                Object jasperPrint = CoreServiceFactory.getCoreReportService().execute(relatorio, "getJasperPrintDataSource");

                                ret.add(jasperPrint);
                            }

                            return ret;

                        }
                    }

                    /**
                     * Maps the stored diaSemana number, 1 for DOMINGO through 7 for SABADO, to the
                     * label put in diaSemanaExtenso; any other value gives the not-found text.
                     */
                    private String getDiaSemana(Integer diaSemana) {
                        if (diaSemana.equals(2)) {
                            return "SEGUNDA-FEIRA";
                        } else if (diaSemana.equals(3)) {
                            return "TERÇA-FEIRA";
                        } else if (diaSemana.equals(4)) {
                            return "QUARTA-FEIRA";
                        } else if (diaSemana.equals(5)) {
                            return "QUINTA-FEIRA";
                        } else if (diaSemana.equals(6)) {
                            return "SEXTA-FEIRA";
                        } else if (diaSemana.equals(7)) {
                            return "SABADO-FEIRA";
                        } else if (diaSemana.equals(1)) {
                            return "DOMINGO-FEIRA";
                        } else {
                            return "DIA NÃO ENCONTRADO";
                        }
                    }

                    /**
                     * Reads the decimal as hours.minutes, not as a fraction of an hour: 1.30 gives
                     * 1 hour plus round(0.30 * 100) = 30, so 90 minutes; -1.30 gives -90.
                     */
                    private Integer getMinutos(Double horasDecimais) {
                        Integer horas = 0;
                        Integer minutos = 0;
                        horas = horasDecimais.intValue();
                        minutos = (int) Math.round((horasDecimais - horasDecimais.intValue()) * 100);

                        return (horas * 60) + minutos;
                    }

                    /**
                     * Splits a minute count into hours and minutes and hands them, with a sign
                     * multiplier, to UtilIntegracaoPontoEletronico.formatarNumero, reversing
                     * getMinutos.
                     */
                    private Double getSaldoHoras(Integer saldoMinutos) throws ParseException {
                        Integer horas = saldoMinutos / 60;
                        Integer minutos = saldoMinutos % 60;
                        Integer mult = 1;
                        // Java division and remainder keep the sign, so -90 gives -1 and -30; both
                        // are made positive and the sign travels in mult = -1 instead.
                        if (saldoMinutos < 0) {
                            mult = -1;
                            horas = horas * mult;
                            minutos = minutos * mult;
                        }
                        // Minutes are padded to two digits, so 5 minutes is passed as 05.
                        return new UtilIntegracaoPontoEletronico().formatarNumero(horas.toString(),
                                (minutos.toString().length() == 1 ? "0" + minutos.toString() : minutos.toString()), mult);
                    }
                }
