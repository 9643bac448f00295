/*
 * Computes stock levels for grade colors from their outgoing movements. A product selection by
 * SPED item type, subspecies and manufacturer yields one blank analysis per chosen grade color.
 * Evaluation then sets each analysis' date window, movement periods, total and average consumption
 * and lead time, in that order. After that it derives safety, reorder and maximum stock unless the
 * analysis is flagged as manually informed. All results are written onto the GrupoAnaliseEstoqueGC
 * objects themselves.
 */
package selverio.service.impl.avaliacaoestoqueproduto;

import com.touchcomp.basementor.constants.enums.EnumConstantsMentorSimNao;
import selverio.model.vo.Empresa;
import selverio.model.vo.GradeCor;
import selverio.model.vo.GrupoAnaliseEstoqueFabricante;
import selverio.model.vo.GrupoAnaliseEstoqueGC;
import selverio.model.vo.GrupoAnaliseEstoqueGCPer;
import selverio.model.vo.Produto;
import com.touchcomp.basementorservice.service.impl.saldoestoque.ServiceSaldoEstoqueImpl;
import com.touchcomp.basementorspringcontext.ConfApplicationContext;
import com.touchcomp.basementortools.tools.formatter.ToolFormatter;
import com.touchcomp.basementortools.tools.methods.ToolMethods;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.stream.Collectors;

import selverio.dao.CoreDAOFactory;
import selverio.database.mentor.CoreBdUtil;
import selverio.tools.DateUtil;

import org.hibernate.Criteria;
import org.hibernate.Session;
import org.hibernate.criterion.Disjunction;
import org.hibernate.criterion.Restrictions;

class UtilAvaliacaoEstoqueProduto {

    /**
     * The steps depend on each other: setQuantidadeTotal reads the periods set just before it, and
     * processarEstoque reads the average consumption and lead time set by the two preceding calls.
     */
    Object avaliarEstoqueProdutos(List<GrupoAnaliseEstoqueGC> grades, List<Empresa> empresas) {
        List toRet = new ArrayList();
        for (GrupoAnaliseEstoqueGC analise : grades) {

            Date dataIn = DateUtil.previousDays(analise.getDataFinal(), analise.getDiasAnalise());
            analise.setDataInicial(dataIn);

            List saidas = processarSaidas(analise.getGradeCor(), dataIn, analise.getDataFinal(), empresas);
            analise.setPeriodos(saidas);

            setQuantidadeTotal(analise);

            setLeadTime(analise, empresas);

            // Quando informado manualmente, os estoques calculados nao sao recalculados
            if ((analise.getInformarManualmente() != null) && (analise.getInformarManualmente() == 1)) {

            } else {
                processarEstoque(analise);
            }


        }
        return toRet;
    }

    /**
     * The three lists filter the products. The returned list holds one GrupoAnaliseEstoqueGC per
     * selected grade color, with only its grade color set.
     */
    Object getGradesProdutosPorTipoItemSped(List tipoItemSped, List subEspecies, List fabricantes) {

        List<Produto> produtos = getProdutos(tipoItemSped, subEspecies, fabricantes);
        List<GradeCor> grades = verificarGrades(produtos);
        List toRet = new ArrayList();
        for (Object o : grades) {

            GradeCor gc = (GradeCor) o;

            GrupoAnaliseEstoqueGC a = new GrupoAnaliseEstoqueGC();
            a.setGradeCor(gc);

            toRet.add(a);

        }

        return toRet;
    }

    /**
     * Only active grade colors are taken from each product. If any of them are also marked
     * principal, just those are kept; otherwise all active ones are kept. For example, a product
     * with three active colors, one of them principal, contributes one color; with none principal
     * it contributes three. A product with no active colors adds nothing.
     */
    private List<GradeCor> verificarGrades(List<Produto> produtos) {

        List<GradeCor> resultado = new ArrayList<>();
        for (Produto produto : produtos) {
            List<GradeCor> principaisAtivas = produto.getGradesProduto().stream()
                    .flatMap(g -> g.getGradesCores().stream())
                    .filter(c -> ToolMethods.isEquals(c.getAtivo(), EnumConstantsMentorSimNao.SIM.getValue())
                            && ToolMethods.isEquals(c.getGradePrincipal(), EnumConstantsMentorSimNao.SIM.getValue()))
                    .collect(Collectors.toList());

            if (!principaisAtivas.isEmpty()) {
                resultado.addAll(principaisAtivas);
                continue;
            }

            List<GradeCor> ativas = produto.getGradesProduto().stream()
                    .flatMap(g -> g.getGradesCores().stream())
                    .filter(c -> ToolMethods.isEquals(c.getAtivo(), EnumConstantsMentorSimNao.SIM.getValue()))
                    .collect(Collectors.toList());

            resultado.addAll(ativas);
        }

        return resultado;

    }

    /**
     * Each list becomes an OR of equality tests on one property, and the three ORs plus ativo = 1
     * are ANDed together. A product must therefore match at least one value from each list.
     * Manufacturer entries are GrupoAnaliseEstoqueFabricante objects and are compared through
     * their fabricante.
     */
    private List getProdutos(List tiposItemSped, List subespecies, List fabricantes) {
        Session s = CoreBdUtil.getInstance().getSession();

        Criteria c = s.createCriteria(Produto.class);

        Disjunction dis1 = Restrictions.disjunction();
        for (Object o : tiposItemSped) {
            dis1.add(Restrictions.eq("tipoIemSped", o));
        }

        Disjunction dis2 = Restrictions.disjunction();
        for (Object o : subespecies) {
            dis2.add(Restrictions.eq("subEspecie", o));
        }

        Disjunction dis3 = Restrictions.disjunction();
        for (Object o : fabricantes) {
            GrupoAnaliseEstoqueFabricante g = (GrupoAnaliseEstoqueFabricante) o;
            dis3.add(Restrictions.eq("fabricante", g.getFabricante()));
        }

        c.add(dis2);
        c.add(dis1);
        c.add(dis3);
        c.add(Restrictions.eq("ativo", (short) 1));

        return c.list();
    }

    /**
     * Applies the same filters as getProdutos, but queries GradeCor joined to its product through
     * produtoGrade. Both the grade color and the product must be active.
     */
    private List getGrades(List tiposItemSped, List subespecies, List fabricantes) {
        Session s = CoreBdUtil.getInstance().getSession();

        Criteria c = s.createCriteria(GradeCor.class);

        c.createAlias("produtoGrade", "pg");
        c.createAlias("pg.produto", "p");

        Disjunction dis1 = Restrictions.disjunction();
        for (Object o : tiposItemSped) {
            dis1.add(Restrictions.eq("p.tipoIemSped", o));
        }

        Disjunction dis2 = Restrictions.disjunction();
        for (Object o : subespecies) {
            dis2.add(Restrictions.eq("p.subEspecie", o));
        }

        Disjunction dis3 = Restrictions.disjunction();
        for (Object o : fabricantes) {
            GrupoAnaliseEstoqueFabricante g = (GrupoAnaliseEstoqueFabricante) o;
            dis3.add(Restrictions.eq("p.fabricante", g.getFabricante()));
        }

        c.add(dis2);
        c.add(dis1);
        c.add(dis3);
        c.add(Restrictions.eq("ativo", (short) 1));
        c.add(Restrictions.eq("p.ativo", (short) 1));

        return c.list();
    }

    /**
     * Each row from the stock balance service becomes one period, with DATA_MOVIMENTACAO as its
     * consumption date and QUANTIDADE as its quantity. Days without movement get no period, and
     * processarEstoque accounts for them separately.
     */
    private List processarSaidas(GradeCor gc, Date dataIn, Date dataFim, List<Empresa> empresas) {
        List toRet = new LinkedList<>();
        List<HashMap> saidas = ConfApplicationContext.getBean(ServiceSaldoEstoqueImpl.class).getProdutosMovimentosDataInicialFinalEmpresas(gc, dataIn, dataFim, empresas);

        for (HashMap h : saidas) {
            Date dataSaldo = (Date) h.get("DATA_MOVIMENTACAO");
            Double quantidadeSaida = (Double) h.get("QUANTIDADE");

            GrupoAnaliseEstoqueGCPer current = new GrupoAnaliseEstoqueGCPer();
            current.setQuantidade(quantidadeSaida);
            current.setDataConsumo(dataSaldo);

            toRet.add(current);
        }
        return toRet;
    }

    /**
     * Takes the standard deviation of daily consumption over diasAnalise days. Then safety =
     * fatorSeguranca * deviation * sqrt(leadTime / tempoCobertura), reorder = average * leadTime +
     * safety, and maximum = (safety + average) * leadTime. Example: 4 days with periods 3 and 5
     * and an average of 2 give squares 1 + 9, plus 2 idle days * 4, for 18. The deviation is
     * sqrt(18/3) ≈ 2.449. With factor 2, lead time 4 and coverage 1, safety ≈ 9.80, reorder ≈
     * 17.80 and maximum ≈ 47.19.
     */
    public void processarEstoque(GrupoAnaliseEstoqueGC analise) {

        int count = 0;
        // A null diasAnalise counts as zero days, so no idle days are added.
        if (analise.getDiasAnalise() == null) {
            count = 0;
        } else {
            count = analise.getDiasAnalise().intValue();
        }
        double variacao = 0;

        for (GrupoAnaliseEstoqueGCPer a : analise.getPeriodos()) {
            System.out.println(a.getQuantidade() + " - " + analise.getMediaConsumo() + " = " + (a.getQuantidade() - analise.getMediaConsumo()));
            variacao += Math.pow((a.getQuantidade() - analise.getMediaConsumo()), 2);
        }
        int diasSemMovimento = count - analise.getPeriodos().size();
        if (diasSemMovimento > 0) {
            variacao += diasSemMovimento * Math.pow(analise.getMediaConsumo(), 2);
        }
        // The divisor is the number of days, not the number of periods. Each day without movement
        // adds the square of the average to the sum of squares.
        double desvio = Math.sqrt((variacao / (count - 1)));
        // Multiplying by 1.0 makes the lead time to coverage ratio a floating point division.
        double estoqueSeg = (analise.getFatorSeguranca() * desvio * Math.sqrt(analise.getLeadTime() * 1.0 / analise.getTempoCobertura()));

        double ressuprimento = (analise.getMediaConsumo().doubleValue() * analise.getLeadTime()) + estoqueSeg;
        double maximo = (estoqueSeg + analise.getMediaConsumo()) * analise.getLeadTime();

        // When numeroInteiro is 1, the three levels pass through ToolFormatter.arrredondarNumero
        // with 0, 0 before they are stored.
        if (analise.getNumeroInteiro() == 1) {
            estoqueSeg = ToolFormatter.arrredondarNumero(estoqueSeg, 0, 0);
            ressuprimento = ToolFormatter.arrredondarNumero(ressuprimento, 0, 0);
            maximo = ToolFormatter.arrredondarNumero(maximo, 0, 0);
        }

        analise.setEstoqueMinimo(estoqueSeg);
        analise.setEstoqueRessuprimento(ressuprimento);
        analise.setEstoqueMaximo(maximo);

    }

    /**
     * Average consumption is the total divided by diasAnalise, not by the number of periods, so
     * idle days lower it: 8 units over 4 days gives 2.
     */
    private void setQuantidadeTotal(GrupoAnaliseEstoqueGC analise) {
        double total = 0;
        for (GrupoAnaliseEstoqueGCPer a : analise.getPeriodos()) {
            total = total + a.getQuantidade();
        }
        analise.setQuantidadeTotal(total);
        analise.setMediaConsumo(total / analise.getDiasAnalise());
    }

    /**
     * tipoLeadTime 1 takes the minimum supplier lead time, 2 takes the average rounded up (3.2
     * gives 4, and no value gives 0), and any other value takes the maximum. Only a positive
     * result replaces the lead time already on the analysis.
     */
    private void setLeadTime(GrupoAnaliseEstoqueGC analise, List<Empresa> empresas) {
        Integer leadTimeFound = null;
        if (analise.getTipoLeadTime() == 1) {
            leadTimeFound = CoreDAOFactory.getInstance().getDAOLeadTimeFornProduto().getLeadTimeMinimo(analise.getGradeCor(), empresas);
        } else if (analise.getTipoLeadTime() == 2) {
            Double aux = CoreDAOFactory.getInstance().getDAOLeadTimeFornProduto().getLeadTimeMedio(analise.getGradeCor(), empresas);
            if (aux != null) {
                aux = Math.ceil(aux);
            } else {
                aux = 0.0;
            }
            leadTimeFound = aux.intValue();
        } else {
            leadTimeFound = CoreDAOFactory.getInstance().getDAOLeadTimeFornProduto().getLeadTimeMaximo(analise.getGradeCor(), empresas);
        }

        if (leadTimeFound != null && leadTimeFound > 0) {
            analise.setLeadTime(leadTimeFound);
        }
    }

    /**
     * For each saidasNota row, the first saidas row with the same DATA_MOVIMENTACAO is looked up.
     * When one is found, the note row's QUANTIDADE becomes the sum of both, so 3.0 and 2.0 give
     * 5.0. The note row is appended to saidas either way.
     */
    private void mesclar(List saidas, List saidasNota) {
        for (Object o1 : saidasNota) {
            HashMap h1 = (HashMap) o1;
            HashMap found = null;

            Date data1 = (Date) h1.get("DATA_MOVIMENTACAO");

            for (Object o2 : saidas) {
                HashMap h2 = (HashMap) o2;
                Date data2 = (Date) h2.get("DATA_MOVIMENTACAO");

                if (data1.equals(data2)) {
                    found = h2;
                    break;
                }

            }

            if (found != null) {
                Double d1 = (Double) h1.get("QUANTIDADE");
                Double d2 = (Double) found.get("QUANTIDADE");
                h1.put("QUANTIDADE", d1 + d2);
                saidas.add(h1);
            } else {
                saidas.add(h1);
            }

        }
    }


}
