/*
 * Groups an opening period's payroll movements by the employee's cost center, but only when no
 * AlocadorTomadorServico exists yet for that period. It first fails with a single list of every
 * cost center used in the period that has no service-taker link and does not match the company's
 * filter pattern. For each new cost center it takes the person from the one linked
 * TomadorPrestadorRps, together with the INSS summed from that taker's Rps. If there is no linked
 * taker, it uses the company's own person when the first three code characters match the default
 * cost center, and otherwise it throws. The TomadorServicoRh objects are only built in memory
 * here.
 */
package selverio.service.impl.rh.impostofolha;

import selverio.model.vo.AberturaPeriodo;
import selverio.model.vo.CentroCusto;
import selverio.model.vo.EmpresaRh;
import selverio.model.vo.ItemAlocadorTomadorServico;
import selverio.model.vo.MovimentoFolha;
import selverio.model.vo.Pessoa;
import selverio.model.vo.TomadorPrestadorRps;
import selverio.model.vo.TomadorServicoRh;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionService;

import org.hibernate.transform.AliasToEntityMapResultTransformer;

public class UtilityProcessarTomadores {

    /**
     * Each returned map holds TOMADOR (a TomadorServicoRh), ITENS (the list of
     * ItemAlocadorTomadorServico) and VALOR_INSS (a Double).
     */
    public List processarTomadores(AberturaPeriodo abertura, EmpresaRh empresaRh) throws ExceptionService {
        CentroCusto centroCustoEmpresa = empresaRh.getCentroCustoPadrao();
        // When an allocation already exists, neither the check nor the grouping runs, and an empty
        // list is returned.
        if (!existeAlocacao(abertura)) {
            // Runs before any grouping, so cost centers without links are reported together in one
            // exception instead of failing one movement at a time.
            verificarFaltaAlocacaoCC(abertura, empresaRh);
            List tomadores = new ArrayList<>();
            for (MovimentoFolha m : abertura.getMovimentoFolha()) {
                CentroCusto centroCusto = m.getColaborador().getCentroCusto();
                boolean achou = false;
                // Searches the groups in order for one whose cost center equals this one. The
                // first match receives the item and the search stops.
                for (Object obj : tomadores) {
                    HashMap hash = (HashMap) obj;
                    TomadorServicoRh tomador = (TomadorServicoRh) hash.get("TOMADOR");
                    if (!tomador.getCentroCusto().equals(centroCusto)) {
                        continue;
                    }
                    achou = true;
                    List lista = (List) hash.get("ITENS");
                    ItemAlocadorTomadorServico i = new ItemAlocadorTomadorServico(m);
                    lista.add(i);
                    hash.put("ITENS", lista);
                    break;
                }
                if (!achou) {
                    TomadorPrestadorRps prestador = getPrestador(centroCusto);
                    Pessoa pessoa = null;
                    Double valorInss = 0.0;
                    if (prestador != null) {
                        pessoa = prestador.getPessoa();
                        valorInss = getValorInss(abertura, prestador);
                    } else if ((centroCustoEmpresa != null ? centroCustoEmpresa.getCodigo() : getFiltrarCentroCusto(empresaRh)).substring(0, 3).equals(centroCusto.getCodigo().substring(0, 3))) {
                        pessoa = abertura.getEmpresa().getPessoa();
                    } else {
                        // Throws at the first unmatched cost center, and the groups built so far
                        // are discarded.
                        throw new ExceptionService("Centro de Custo: " + centroCusto.getNome() + " não alocado");
                    }
                    TomadorServicoRh newTomador = new TomadorServicoRh();
                    newTomador.setEmpresa(abertura.getEmpresa());
                    newTomador.setCentroCusto(centroCusto);
                    newTomador.setPessoa(pessoa);
                    newTomador.setDataCadastro(new Date());
                    // pessoa is set in both branches that do not throw, and its name becomes the
                    // description.
                    newTomador.setDescricao(pessoa.getNome());
                    ItemAlocadorTomadorServico i = new ItemAlocadorTomadorServico(m);
                    List lista = new ArrayList();
                    lista.add(i);
                    HashMap hash = new HashMap();
                    hash.put("TOMADOR", newTomador);
                    hash.put("ITENS", lista);
                    // Stays 0.0 when the company's own person is used.
                    hash.put("VALOR_INSS", valorInss);
                    tomadores.add(hash);
                }
            }
            return tomadores;
        }
        return new ArrayList();

    }

    /**
     * Returns the single distinct taker linked to the cost center, or null when there is none.
     * More than one linked taker is an error.
     */
    private TomadorPrestadorRps getPrestador(CentroCusto centroCusto) throws ExceptionService {
        String hql = " select distinct tomador.tomador "
                + " from TomadorPrestadorRpsCentroCusto tomador "
                + " where "
                + " tomador.centroCusto = :centroCusto ";
        List retorno = CoreBdUtil.getInstance().getSession().createQuery(hql)
                .setEntity("centroCusto", centroCusto)
                .list();
        if ((retorno != null) && !retorno.isEmpty() && (retorno.size() > 1)) {
            throw new ExceptionService("Centro de Custo: " + centroCusto.getNome() + " alocado em mais de um Tomador");
        }
        if ((retorno != null) && !retorno.isEmpty()) {
            return (TomadorPrestadorRps) retorno.get(0);
        }
        return null;
    }

    private Double getValorInss(AberturaPeriodo abertura, TomadorPrestadorRps prestador) {
        // Sums valorInss over Rps of status 1 that have an NFS-e number and a valorInss of at
        // least 29.00. The emission date, cast to a date so the time is ignored, must fall within
        // the period. Each BETWEEN gets the same identifier as both bounds, so it acts as an
        // equality test on the taker and on the company.
        String hql = "SELECT "
                + " coalesce(sum(r.valorInss),0) "
                + " FROM Rps r WHERE (CAST(r.dataEmissao AS date) BETWEEN :dataEmissaoInicial AND :dataEmissaoFinal) AND ( r.unidadeTomPrestRPS.tomadorPrestadorRPS.identificador BETWEEN :tomadorServicoInicial AND :tomadorServicoFinal) AND ( r.empresa.identificador BETWEEN :empresaInicial AND :empresaFinal) "
                + " AND r.numeroNFse IS NOT NULL and r.status = :status "
                + "  AND r.valorInss >= 29.00 ";
        Double retorno = (Double) CoreBdUtil.getInstance().getSession().createQuery(hql)
                .setDate("dataEmissaoInicial", abertura.getDataInicio())
                .setShort("status", (short) 1)
                .setDate("dataEmissaoFinal", abertura.getDataFinal())
                .setLong("tomadorServicoInicial", prestador.getIdentificador())
                .setLong("tomadorServicoFinal", prestador.getIdentificador())
                .setLong("empresaInicial", abertura.getEmpresa().getIdentificador())
                .setLong("empresaFinal", abertura.getEmpresa().getIdentificador())
                .uniqueResult();

        if (retorno == null) {
            return 0.0;
        }

        return retorno;
    }

    private boolean existeAlocacao(AberturaPeriodo abertura) {
        // Counts the allocators of the period and returns true when there is at least one.
        String hql = " select coalesce(count(al.identificador),0) from AlocadorTomadorServico al "
                + " where al.aberturaPeriodo = :abertura ";
        Long retorno = (Long) CoreBdUtil.getInstance().getSession().createQuery(hql)
                .setEntity("abertura", abertura)
                .uniqueResult();
        if ((retorno == null) || (retorno == 0)) {
            return false;
        } else {
            return true;
        }
    }

    private void verificarFaltaAlocacaoCC(AberturaPeriodo abertura, EmpresaRh empRh) throws ExceptionService {
        String filtrarCC = getFiltrarCentroCusto(empRh);
        // The three underscores each match exactly one character in LIKE. With prefix 123456, the
        // pattern excludes 123456789 but not 12345678 or 1234567890.
        filtrarCC += "___";

        // Selects cost centers that are referenced by this period's movements, have no
        // TomadorPrestadorRpsCentroCusto link and whose code does not match the pattern, ordered
        // by name.
        String hql = " select c.identificador AS ID_CC, "
                + " c.nome as CENTRO_CUSTO "
                + " from CentroCusto c "
                + " where "
                + " exists(select m.identificador "
                + "        from MovimentoFolha m "
                + "        where m.centroCusto = c "
                + "        and "
                + "        m.aberturaPeriodo.identificador = :id_abertura ) "
                + "and "
                + " not exists ( select tt.identificador "
                + "              from TomadorPrestadorRpsCentroCusto tt "
                + "              where "
                + "              tt.centroCusto = c ) "
                + " and "
                + " c.codigo not like :filtrarCC"
                + " order by c.nome ";
        List retorno = CoreBdUtil.getInstance().getSession().createQuery(hql)
                .setLong("id_abertura", abertura.getIdentificador())
                .setString("filtrarCC", filtrarCC)
                .setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE)
                .list();

        if ((retorno != null) && !retorno.isEmpty()) {
            // Builds a numbered list in name order, with entries such as "1- CENTRO CUSTO: name;"
            // on separate lines, and throws it as a single message.
            String excecao = " CENTRO DE CUSTO SEM ALOCAÇÕES: \n ";
            Integer cont = 0;
            for (Object object : retorno) {
                cont++;
                HashMap hash = (HashMap) object;
                String nome = (String) hash.get("CENTRO_CUSTO");
                String path = (cont) + "- " + "CENTRO CUSTO: " + nome;
                excecao += path + ";\n";
            }
            throw new ExceptionService(excecao);
        }
    }

    /**
     * Returns the first six characters of the default cost center's code, which fails when that
     * code is shorter than six. When there is no default, a fixed six-character code is returned.
     */
    private String getFiltrarCentroCusto(EmpresaRh empresaRh) {
        if (empresaRh.getCentroCustoPadrao() == null) {
            return "000000";

        }
        return empresaRh.getCentroCustoPadrao().getCodigo().substring(0, 6);
    }

}
