/*
 * Builds a multi-level bill of materials with costs for a chosen set of active formulations, then
 * returns their root rows. getDados picks the root rows by formulation, product group or product
 * id range and expands each one into child items through the active formulation of each colour
 * grade. It then fills in, in a fixed order, the scaled quantities, the average and last purchase
 * prices of leaf materials, and the routing cells of each made product. Costs are rolled up
 * bottom-up last. Every row built is also appended to the caller's cache list, which price lookups
 * read back to reuse prices already loaded.
 */
package selverio.service.impl.engenhariaprodutos;

import com.touchcomp.basementor.constants.enums.centroestoque.EnumConstCentroEstDisponibilidade;
import com.touchcomp.basementor.constants.enums.centroestoque.EnumConstCentroEstTipoPropTerc;
import selverio.model.impl.SaldoEstoqueGeral;
import selverio.model.impl.SaldoEstoqueGeralBasico;
import com.touchcomp.basementor.model.impl.VOEngenhariaProdutos;
import selverio.model.vo.Empresa;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import selverio.dao.CoreDAOFactory;
import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionService;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

public class UtilEngenhariaProdutos {

    /**
     * Stock balances of every product, loaded on first use by findSaldoCache and then scanned for
     * each grade; null means not loaded yet.
     */
    private List<SaldoEstoqueGeral> saldoEstoqueProdutoUnificado = null;
    /**
     * Cell hourly costs, loaded on first use by getAnaliseCustoCelula; it stays null when
     * tipoAnaliseCustoIndireto selects no query.
     */
    private List<HashMap> analiseCusto = null;
    
    private final Date dataConsulta;
    private final Date dataInicial;
    private final Date dataFinal;
    /**
     * Not final because processData replaces a null or non-positive value with 1.0 before any
     * calculation reads it.
     */
    private Double qtdeReferencia;
    private final Integer nivelMax;
    private final Short tipoAnaliseCustoIndireto;
    private final Long idAnaliseCusto;
    private final Short tipoRel;
    private final Long idInicial;
    private final Long idFinal;
    private final Long idMoedaPadrao;
    private final Short carregarSaldosEstCache;
    private final Short carregarTabPrecos;
    private final Short carregarCapacidadeRoteiroApont;
    private final Empresa empresa;
    /**
     * Caller-owned list that transformDataBI appends every row to; getFromCachePrMedio and
     * getFromCacheUltCusto search it so that a grade priced once is not queried again.
     */
    private final List<VOEngenhariaProdutos> cache;
    
    /**
     * tipoMat value for a row that has a formulation and so has child items and a roteiro.
     */
    private final short TIPO_MAT_SEMI_ACAB_ACABADO = 0;
    private final short TIPO_MAT_MATERIA_PRIMA = 1;
    /**
     * Efficiency as a percentage, for example 80 for 80%; a value of zero or less leaves roteiro
     * capacities unscaled.
     */
    private final double percEficiencia;
    
    /**
     * Only stores its arguments, so no query runs until processData is called.
     */
    public UtilEngenhariaProdutos(final Date dataConsulta, final Date dataInicial,
            final Date dataFinal, final Double qtdeReferencia, final Integer nivelMax,
            final Short tipoAnaliseCustoIndireto, 
            final Long idAnaliseCusto, 
            final Short tipoRel, final Long idInicial, final Long idFinal, final Long idMoedaPadrao,
            final Short carregarSaldosEstCache, final Short carregarTabPrecos, final Short carregarCapacidadeRoteiroApont,
            final Empresa empresa, final List<VOEngenhariaProdutos> cache, 
            final double percEficiencia) {
        
        this.dataConsulta = dataConsulta;
        this.dataInicial = dataInicial;
        this.dataFinal = dataFinal;
        this.qtdeReferencia = qtdeReferencia;
        this.nivelMax = nivelMax;
        this.tipoAnaliseCustoIndireto = tipoAnaliseCustoIndireto;
        this.idAnaliseCusto = idAnaliseCusto;
        this.tipoRel = tipoRel;
        this.idInicial = idInicial;
        this.idFinal = idFinal;
        this.idMoedaPadrao = idMoedaPadrao;
        this.carregarSaldosEstCache = carregarSaldosEstCache;
        this.carregarTabPrecos = carregarTabPrecos;
        this.carregarCapacidadeRoteiroApont = carregarCapacidadeRoteiroApont;
        this.empresa = empresa;
        this.cache = cache;
        this.percEficiencia = percEficiencia;
    }

    /**
     * Any exception, including the RuntimeException from getCapacidadeRoteiro, is printed and
     * rethrown wrapped in ExceptionService.
     */
    public List<VOEngenhariaProdutos> processData() throws ExceptionService {
        try {
            if (qtdeReferencia == null || qtdeReferencia <= 0.0) {
                qtdeReferencia = 1.0;
            }
            final List dados = getDados();
            return dados;
        } catch (Exception ex) {
            ex.printStackTrace();
            throw new ExceptionService(ex);
        }
    }

    /**
     * Returns an empty list when tipoRel is null, because then no root query runs and every later
     * step loops over nothing.
     */
    private List getDados() throws ExceptionService {
        List<VOEngenhariaProdutos> formulacoes = new LinkedList<>();
        if (null != tipoRel) {
            // 0 filters roots by formulation id, 1 filters by product group id, and any other
            // value filters by product id; all three use the idInicial to idFinal range.
            switch (tipoRel) {
                case 0:
                    formulacoes = getFormulacoesFormulacao();
                    break;
                case 1:
                    formulacoes = getFormulacoes();
                    break;
                default:
                    formulacoes = getFormulacoesProdutos();
                    break;
            }
        }
        // Top-level rows carry no QUANTIDADE from their query, so each root's quantity is set to
        // the reference, and calcularQuantidade starts from 1.
        putQtdBaseRefParaCalculo(formulacoes);
        // Must run first, since every later step reads the tree it builds and the tipoMat it sets,
        // which is 1 for leaves and 0 for rows with a formulation.
        getItens(formulacoes, 1);
        // Worked example: reference 10, root quantity 10, child 2 per unit, grandchild 0.5 per
        // unit give calculated quantities 10, 20 and 10.
        calcularQuantidade(formulacoes, 1.0);
        // Prices are loaded before calcularValoresCustoPrincipal, which multiplies them by the
        // calculated quantities.
        calcularPrecoMedio(formulacoes);
        calcularUltCusto(formulacoes);
        calcularTempoRoteiro(formulacoes);        
        // Runs last because it needs quantities, prices and roteiro rows to be in place already.
        calcularValoresCustoPrincipal(formulacoes);
        return formulacoes;
    }

    /**
     * Starts a post-order walk at each root, so every root is totalled after its whole subtree.
     */
    private void calcularValoresCustoPrincipal(List<VOEngenhariaProdutos> itens) throws ExceptionService {
        for (VOEngenhariaProdutos item : itens){
            calcularValoresCusto(item, item.getItens());
        }
    }

    /**
     * Each child is processed depth-first and priced by calcularValoresCustoFilho before
     * calcularTotalPai sums the children into pai, so every child total is final when it is added.
     */
    private void calcularValoresCusto(VOEngenhariaProdutos pai, final List<VOEngenhariaProdutos> itens) throws ExceptionService {
        for (VOEngenhariaProdutos item : itens){
            calcularValoresCusto(item, item.getItens());
            calcularValoresCustoFilho(item);
        }
        calcularTotalPai(pai);
    }

    /**
     * Leaf materials return at once because calcularValoresCustoFilho sets their totals. A made
     * product adds up its children's four totals and then adds its own routing cost to the two
     * general totals.
     */
    private void calcularTotalPai(VOEngenhariaProdutos pai) throws ExceptionService {
        if (pai == null){
            return;
        }
        
        if (pai.getTipoMat() == TIPO_MAT_MATERIA_PRIMA){
            return;
        }
        
        // The sums add onto whatever total pai already holds, so this must run only once for each
        // row.
        if (pai.getTipoMat() == TIPO_MAT_SEMI_ACAB_ACABADO){
            for (VOEngenhariaProdutos filho : pai.getItens()){
                pai.setTotalGeralUltPrecoCusto(pai.getTotalGeralUltPrecoCusto() + filho.getTotalGeralUltPrecoCusto());
                pai.setTotalGeralUltPrecoMedio(pai.getTotalGeralUltPrecoMedio() + filho.getTotalGeralUltPrecoMedio());
                pai.setTotalUltPrecoCusto(pai.getTotalUltPrecoCusto() + filho.getTotalUltPrecoCusto());
                pai.setTotalUltPrecoMedio(pai.getTotalUltPrecoMedio() + filho.getTotalUltPrecoMedio());
            }
        }
        // Worked example: children with general last-cost totals 30 and 20 plus a routing cost of
        // 40 give the parent a general total of 90.
        calcularValoresCustoRoteiro(pai);        
        pai.setTotalGeralUltPrecoCusto(pai.getTotalGeralUltPrecoCusto() + pai.getCustoRoteiroCalc());
        pai.setTotalGeralUltPrecoMedio(pai.getTotalGeralUltPrecoMedio() + pai.getCustoRoteiroCalc());
    }

    /**
     * Cost per unit is the sum over cells of hourly cell value divided by units per hour. Worked
     * example: cells at 100/h with 50 units/h and 40/h with 20 units/h give 2 + 2 = 4 per unit, so
     * a quantity of 10 costs 40.
     */
    private void calcularValoresCustoRoteiro(VOEngenhariaProdutos aux) throws ExceptionService {
        if (aux.getTipoMat() == TIPO_MAT_SEMI_ACAB_ACABADO){            
            double custoUnitarioRoteiro = 0.0;
            double valorTotalCelula = 0.0;
            double capacidadeTotal = 0.0;
            double capRoteiroTotal = 0.0;
            final List<VOEngenhariaProdutos.VOEngenhariaProdutosRoteiro> itensRoteiro = aux.getItensRoteiro();
            for (VOEngenhariaProdutos.VOEngenhariaProdutosRoteiro item : itensRoteiro) {
                Double capProdutiva = item.getCapacidadeProdutiva();
                // Efficiency scales only roteiro capacities; in apont mode the capacity is already
                // measured output per hour. With 80%, capacities 50 and 20 become 40 and 16, which
                // raises the example's cost per unit to 5.
                if (carregarCapacidadeRoteiroApont == null || carregarCapacidadeRoteiroApont == 0){
                    capProdutiva = capProdutiva * (percEficiencia > 0.0 ? (percEficiencia/100.0): 1.0);
                }
                // Cells with zero capacity are skipped entirely, which avoids dividing by zero and
                // leaves them out of the capacity and value sums.
                if (capProdutiva > 0.0){
                    final double valorCelula = getValorHora(item.getIdCelulaProdutiva());
                    custoUnitarioRoteiro += (valorCelula / capProdutiva);
                    capacidadeTotal += capProdutiva;
                    capRoteiroTotal += item.getCapacidadeRoteiro();
                    valorTotalCelula += valorCelula;                    
                }
            }                    
            // The total routing cost scales with quantidadeCalculada, while custoRoteiro keeps the
            // cost for one unit.
            aux.setCustoRoteiroCalc(custoUnitarioRoteiro * aux.getQuantidadeCalculada());            
            aux.setCustoCelula(valorTotalCelula);
            aux.setCapacidadeRoteiro(capRoteiroTotal);
            aux.setCapacidadeUtilizada(capacidadeTotal);
            aux.setCustoRoteiro(custoUnitarioRoteiro);
        }
    }

    /**
     * Only leaf materials are priced here; made products get their totals from calcularTotalPai.
     */
    private void calcularValoresCustoFilho(VOEngenhariaProdutos aux) throws ExceptionService {
        if (aux.getTipoMat() == TIPO_MAT_MATERIA_PRIMA){
            aux.setCustoPrMedioMateriais(aux.getQuantidadeCalculada() * aux.getPrecoMedio());
            aux.setCustoUltCustoMateriais(aux.getQuantidadeCalculada() * aux.getUltPrecoCusto());
            
            // The general totals are quantity times price, for example 20 units at 1.5 give 30.
            aux.setTotalGeralUltPrecoCusto(aux.getCustoUltCustoMateriais());
            aux.setTotalGeralUltPrecoMedio(aux.getCustoPrMedioMateriais());
            
            // The non-general totals keep the price for one unit and are not multiplied by the
            // quantity.
            aux.setTotalUltPrecoCusto(aux.getUltPrecoCusto());
            aux.setTotalUltPrecoMedio(aux.getPrecoMedio());
            System.out.println("teste");
        }
    }

    /**
     * Average price applies only to leaves (tipoMat 1). The source order is the cache, then the
     * price table when carregarTabPrecos is 1, then the stock average cost.
     */
    private void calcularPrecoMedio(List<VOEngenhariaProdutos> itens) throws ExceptionService {
        for (VOEngenhariaProdutos item : itens) {
            if (item.getTipoMat() == 1) {
                final VOEngenhariaProdutos found = getFromCachePrMedio(item.getIdGradeCor());
                if (found != null) {
                    item.setPrecoMedio(found.getPrecoMedio());
                } else {
                    Double valorPR = 0.0;
                    // Price table values are converted to the default currency in
                    // carregarPrecosTabPrecos; a missing or zero value falls back to the stock
                    // average.
                    if (carregarTabPrecos == 1){
                        valorPR = carregarPrecosTabPrecos(item.getIdProduto());
                    }
                    if (valorPR == null || valorPR <= 0.0) {
                        valorPR = getPrecoMedioGradeCor(item.getIdGradeCor(), item.getIdProduto());
                    }
                    item.setPrecoMedio(valorPR);
                }
                // Marking the row makes it a cache hit for later rows with the same grade, since
                // the row is already in the cache list.
                item.setPrecoMedioCarregado((short) 1);
            }
            // Recursion covers every level, so a material reached through several parents is
            // looked up in the cache again each time.
            calcularPrecoMedio(item.getItens());
        }
    }

    /**
     * Follows the same pattern as calcularPrecoMedio, but the last-cost fields also carry the date
     * and document number of the purchase found.
     */
    private void calcularUltCusto(List<VOEngenhariaProdutos> itens) throws ExceptionService {
        for (VOEngenhariaProdutos item : itens) {
            if (item.getTipoMat() == 1) {
                final VOEngenhariaProdutos found = getFromCacheUltCusto(item.getIdGradeCor());
                if (found != null) {
                    item.setUltPrecoCusto(found.getUltPrecoCusto());
                    item.setDataUltCusto(found.getDataUltCusto());
                    item.setNrDocUltCusto(found.getNrDocUltCusto());
                } else {
                    // When the price table is enabled its value is stored at once; if it is null
                    // or not positive, the purchase lookup below may replace it. If that lookup
                    // also finds nothing, the table value stays.
                    Double valorPR = null;
                    if (carregarTabPrecos == 1){
                        valorPR = carregarPrecosTabPrecos(item.getIdProduto());
                        item.setUltPrecoCusto(valorPR);
                    }                    
                    // The map keys ULT_VALOR_CUSTO, DATA_ULT_CUSTO and NUMERO_NOTA come from the
                    // DAO result for the product and company.
                    if (valorPR == null || valorPR <= 0.0) {
                        final HashMap ret = getUltPrecoCusto(item.getIdProduto());
                        if (ret != null) {
                            final Double valorCusto = (Double) ret.get("ULT_VALOR_CUSTO");
                            final Date data = (Date) ret.get("DATA_ULT_CUSTO");
                            final Number numeroNota = (Number) ret.get("NUMERO_NOTA");
                            item.setUltPrecoCusto(valorCusto);
                            item.setDataUltCusto(data);
                            item.setNrDocUltCusto(numeroNota);
                        }
                    } 
                }
            }
            calcularUltCusto(item.getItens());
        }
    }

    /**
     * Each level multiplies the parent's calculated quantity by the item's quantity per unit;
     * roots start from 1.0 times the reference placed in their quantidade.
     */
    private void calcularQuantidade(List<VOEngenhariaProdutos> itens, Double qtdeReferencia) {
        for (VOEngenhariaProdutos item : itens) {
            final Double quantidadeCalculada = qtdeReferencia * item.getQuantidade();
            item.setQuantidadeCalculada(quantidadeCalculada);
            calcularQuantidade(item.getItens(), quantidadeCalculada);
        }
    }

    /**
     * Recursively attaches children through each row's grade formulation and sets tipoMat and
     * nivel. Roots start at level 1.
     */
    private void getItens(List<VOEngenhariaProdutos> itens, int nivel) throws ExceptionService {
        // Worked example with nivelMax 2: level 2 rows still get their children attached, but
        // those grandchildren are not expanded. They keep tipoMat 0 and nivel 0 from
        // transformDataBI, so they get no price from calcularPrecoMedio or calcularUltCusto.
        if (nivel > nivelMax) {
            return;
        }
        for (VOEngenhariaProdutos item : itens) {
            // Runs two queries per row, so the number of queries grows with the size of the tree.
            final List<VOEngenhariaProdutos> ret = getItensFormulacao(item.getIdGradeCor());
            // A grade with no active formulation is treated as raw material (tipoMat 1).
            if (ret.isEmpty()) {
                item.setTipoMat((short) 1);
            } else {
                item.setTipoMat((short) 0);
                getItens(ret, nivel + 1);
                item.setItens(ret);
            }
            // nivel is set only for rows visited at or below nivelMax.
            item.setNivel(nivel);
        }
    }

    /**
     * Fills itensRoteiro for every made product that has children. The map keys come from
     * whichever capacity query getRoteiroProduto chose.
     */
    private void calcularTempoRoteiro(List<VOEngenhariaProdutos> itens) throws ExceptionService {
        for (VOEngenhariaProdutos item : itens) {
            // Unexpanded rows beyond nivelMax have tipoMat 0 but no children, so they are skipped
            // and their routing cost stays zero.
            if (item.getTipoMat() == 0 && !item.getItens().isEmpty()) {
                final List<Map> itensRoteiro = getRoteiroProduto(item);
                // Every expanded product with a formulation must have a roteiro; an empty one stops the
                // whole run with an error naming the product and its grade.
                if (itensRoteiro.isEmpty()) {
                    throw new ExceptionService("Produto " + item.getProduto() + "/" + item.getGradeProduto() + " sem roteiro de produção.");
                }                                
                for (Map map : itensRoteiro){
                    final VOEngenhariaProdutos.VOEngenhariaProdutosRoteiro v = item.new VOEngenhariaProdutosRoteiro();
                    v.setCapacidadeProdutiva((Double)map.get("CAPACIDADE_PRODUTIVA"));
                    v.setCapacidadeRoteiro((Double)map.get("CAPACIDADE_PRODUTIVA_ROTEIRO"));
                    v.setCelulaProdutiva((String)map.get("CELULA"));
                    v.setIdCelulaProdutiva((Long)map.get("ID_CELULA_PRODUTIVA"));
                    v.setIdRoteiroProducao((Long)map.get("ID_ROTEIRO_PRODUCAO"));
                    v.setTempo((Double)map.get("TEMPO"));
                    item.getItensRoteiro().add(v);
                }
            }
            calcularTempoRoteiro(item.getItens());
        }                
    }

    /**
     * A non-null, non-zero carregarCapacidadeRoteiroApont chooses capacities measured from
     * production records between dataInicial and dataFinal; otherwise the active roteiro's planned
     * rate per hour is used.
     */
    private List<Map> getRoteiroProduto(VOEngenhariaProdutos item) throws ExceptionService {
        if (carregarCapacidadeRoteiroApont != null && carregarCapacidadeRoteiroApont != 0){
            return getCapacidadeApontada(item);
        }
        return getCapacidadeRoteiro(item);        
    }

    /**
     * Groups production events closed in the date window by cell, roteiro and phase, adding up the
     * quantity produced and the hours.
     */
    private List<Map> getCapacidadeApontada(VOEngenhariaProdutos item) throws ExceptionService {
        final Long idGrade = item.getIdGradeCor();
        final Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select "
                + "cel.identificador as ID_CELULA_PRODUTIVA "
                + ",sum(g.quantidade) as QUANTIDADE "
                + ",sum(e.horaEvento) as TEMPO "
                + ",cel.descricao as CELULA "
                + ",f.qtdePorHora as QTD_HORA_ROTEIRO "
                + ",r.identificador as ID_ROTEIRO_PRODUCAO "
                + ",f.descricaoAuxiliar as FASE_PRODUTIVA"
                + " from EventoOsProducaoLinhaProd e "
                + "inner join e.faseProdutiva f inner join f.roteiroProducao r "
                + "inner join f.celulaProdutiva cel "
                + "inner join e.comunicadoProducao c inner join c.itemComunicadoProducao i "
                + "inner join i.gradeItemComunicadoProducao g "
                + "inner join g.gradeCor gc where gc.identificador=:idGrade "
                + "and e.dataFechamento between :dataInicial and :dataFinal group by cel.identificador, cel.descricao,f.qtdePorHora,r.identificador,f.descricaoAuxiliar ");
        q.setLong("idGrade", idGrade);
        q.setDate("dataInicial", dataInicial);
        q.setDate("dataFinal", dataFinal);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        // Each row gets CAPACIDADE_PRODUTIVA set to quantity divided by time, for example 120
        // units in 4 hours gives 30 per hour. CAPACIDADE_PRODUTIVA_ROTEIRO gets the planned rate.
        final List<Map> r = q.list();
        for (Map map : r) {
            final Double quantidade = (Double) map.get("QUANTIDADE");
            final Double qtdHoraRoteiro = (Double) map.get("QTD_HORA_ROTEIRO");
            final Double tempo = (Double) map.get("TEMPO");
            if (tempo == null || tempo <= 0.0){
                throw new ExceptionService("Existem apontamentos com quantidade produzida apontada, mas sem tempo de producao. Verifique: " + item.getProduto());
            }            
            // capacidade apontada: quantidade produzida por hora
            if (tempo > 0.0) {
                map.put("CAPACIDADE_PRODUTIVA", quantidade / tempo);
            }
            // The planned rate is stored under the key that calcularTempoRoteiro reads as the
            // roteiro capacity.
            map.put("CAPACIDADE_PRODUTIVA_ROTEIRO", qtdHoraRoteiro);
        }
        return r;
    }

    /**
     * Finds an active roteiro for the grade, then returns one row per productive phase, with the
     * planned rate per hour as both capacities. No TEMPO column is selected, so the roteiro rows
     * get a null time.
     */
    private List<Map> getCapacidadeRoteiro(VOEngenhariaProdutos item) throws ExceptionService {
        final Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select r.identificador from RoteiroProducao r "
                + " inner join r.roteiroProducaoGrCor rp inner join rp.gradeCor gc where gc.identificador=:grade and r.ativo = :ativo"
        );
        q.setLong("grade", item.getIdGradeCor());
        q.setShort("ativo", (short) 1);
        // Takes one roteiro when several active ones link to the grade; no order is given, so
        // which one is not fixed.
        q.setMaxResults(1);
        final Long idRoteiro = (Long) q.uniqueResult();
        // Throws an unchecked exception, unlike the rest of the class; processData still wraps it
        // in ExceptionService.
        if (idRoteiro == null) {
            throw new RuntimeException("Roteiro de producao nao encontrado para produto, porem existe formulacao: " + item.getIdProduto() + " - " + item.getProduto());
        }
        q = s.createQuery("select r.identificador as ID_ROTEIRO_PRODUCAO ,"
                + "c.identificador as ID_CELULA_PRODUTIVA ,"
                + "f.qtdePorHora as CAPACIDADE_PRODUTIVA ,"
                + "f.qtdePorHora as CAPACIDADE_PRODUTIVA_ROTEIRO ,"
                + "f.descricaoAuxiliar as FASE_PRODUTIVA ,"
                + "f.qtdePorHora  as FASE_PRODUTIVA ,"
                + "c.descricao as CELULA"
                + " from RoteiroProducao r "
                + " inner join r.roteiroProducaoGrCor rp inner join rp.gradeCor gc "
                + "inner join r.fasesProdutivas f inner join f.celulaProdutiva c where r.identificador=:roteiro");
        q.setLong("roteiro", idRoteiro);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        final List<Map> r = q.list();
        return r;
    }
    
    /**
     * When carregarSaldosEstCache is 1, one bulk load of all balances is reused for every grade;
     * otherwise each product is queried on its own.
     */
    private Double getPrecoMedioGradeCor(Long idGradeCor, Long idProduto) throws ExceptionService {
        if (carregarSaldosEstCache == 1){
            return findSaldoCache(idGradeCor);
        } 
        return findSaldoDireto(idProduto);        
    }

    /**
     * Reads the company's own stock balance as of dataConsulta and returns its average value, or
     * 0.0 when no balance or value is found.
     */
    private Double findSaldoDireto(Long idProduto) {
        final SaldoEstoqueGeralBasico sal = CoreDAOFactory.getInstance().getDAOSaldoEstProprio().findSaldoProdutoUnicoBasico(
                idProduto, dataConsulta, empresa.getIdentificador(),
                1, 1, 1, EnumConstCentroEstDisponibilidade.DISPON_TIPO_CENTRO_EST_TODOS.getValue(),
                EnumConstCentroEstTipoPropTerc.TIPO_CENTRO_ESTOQUE_PROPRIO.getValue(),
                null
        );
        if (sal != null && sal.getValorMedio() != null){
            return sal.getValorMedio();
        }
        return 0.0;
    }

    /**
     * Scans the balances in a line and returns the first match's average value, or 0.0 when the
     * grade is absent.
     */
    private Double findSaldoCache(Long idGradeCor) {
        // Loads the balances once on first call, which is why the field starts as null.
        if (saldoEstoqueProdutoUnificado == null) {
            loadCacheSaldos(empresa, dataConsulta);
        }
        for (SaldoEstoqueGeral h : saldoEstoqueProdutoUnificado) {
            final Number idGradeAux = h.getGradeCor().getIdentificador();
            if (idGradeCor == idGradeAux.longValue()){
                final Number precoMedio = h.getValorMedio();
                return precoMedio != null ? precoMedio.doubleValue() : 0.0;
            }
        }
        return 0.0;
    }

    /**
     * Returns the DAO map holding the last purchase cost, date and document number for the product
     * in the company, or null, which calcularUltCusto skips.
     */
    private HashMap getUltPrecoCusto(Long idProduto) {
        final HashMap found = CoreDAOFactory.getInstance().getDAONotaFiscalTerceiros().findUltPrecoCustoData(idProduto, empresa.getIdentificador());
        return found;
    }
    
    /**
     * Roots for tipoRel 1: active formulations whose product group id falls in the range. The rows
     * carry no QUANTIDADE.
     */
    private List<VOEngenhariaProdutos> getFormulacoes() {
        final Session s = CoreBdUtil.getInstance().getSession();
        final Query q = s.createQuery("select distinct g.identificador as ID_FORMULACAO "
                + ",p.identificador as ID_PRODUTO "
                + ",c.nome as GRADE_PRODUTO "
                + ",p.nome as PRODUTO "
                + ",p.codigoAuxiliar as COD_AUX_PRODUTO "
                + ",un.sigla as UN_PRODUTO "
                + ",e.nome as ESPECIE_PRODUTO "
                + ",g.descricao as NOME_FORMULACAO "
                + ",gc.identificador as ID_GRADE_COR "
                + ",s.nome as SUB_ESPECIE_PRODUTO "                
                + "from GradeFormulaProduto g" 
                + " inner join g.gradeCor gc"
                + " inner join gc.cor c "                
                + "inner join gc.produtoGrade pg "
                + "inner join pg.produto p inner join p.unidadeMedida un "
                + "inner join p.grupoProdutos gr left join p.especie e "
                + "left join p.subEspecie s where gr.identificador between :grupoInicial and :grupoFinal and g.ativo=:sim");

        q.setLong("grupoInicial", idInicial);
        q.setLong("grupoFinal", idFinal);
        q.setShort("sim", (short) 1);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        final List ret = q.list();
        return transformDataBI(ret);
    }
    
    /**
     * Roots for tipoRel 0: active formulations whose own id falls in the range.
     */
    private List<VOEngenhariaProdutos> getFormulacoesFormulacao() {
        final Session s = CoreBdUtil.getInstance().getSession();
        final Query q = s.createQuery("select distinct g.identificador as ID_FORMULACAO "
                + ",p.identificador as ID_PRODUTO "
                + ",c.nome as GRADE_PRODUTO "
                + ",p.nome as PRODUTO "
                + ",p.codigoAuxiliar as COD_AUX_PRODUTO "
                + ",un.sigla as UN_PRODUTO "
                + ",e.nome as ESPECIE_PRODUTO "
                + ",g.descricao as NOME_FORMULACAO "
                + ",gc.identificador as ID_GRADE_COR "
                + ",s.nome as SUB_ESPECIE_PRODUTO "                
                + "from GradeFormulaProduto g inner join g.gradeCor gc "
                + "inner join gc.cor c "                
                + "inner join gc.produtoGrade pg "
                + "inner join pg.produto p "
                + "inner join p.unidadeMedida un "
                + "left join p.especie e "
                + "left join p.subEspecie s where g.identificador between :formIn and :formFim "
                + " and g.ativo = :sim");
        q.setLong("formIn", idInicial);
        q.setLong("formFim", idFinal);
        q.setShort("sim", (short) 1);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        final List ret = q.list();
        return transformDataBI(ret);
    }
    
    /**
     * Roots for other tipoRel values: active formulations of products whose id falls in the range.
     * The unit of measure is a left join here, so products without one are kept.
     */
    private List<VOEngenhariaProdutos> getFormulacoesProdutos() {
        final Session s = CoreBdUtil.getInstance().getSession();
        final Query q = s.createQuery("select distinct g.identificador as ID_FORMULACAO, "
                + "p.identificador as ID_PRODUTO, "                
                + "c.nome as GRADE_PRODUTO, "
                + "p.nome as PRODUTO, "
                + "p.codigoAuxiliar as COD_AUX_PRODUTO, "
                + "un.sigla as UN_PRODUTO, e.nome as ESPECIE_PRODUTO, "
                + "g.descricao as NOME_FORMULACAO, "
                + "gc.identificador as ID_GRADE_COR, "
                + "s.nome as SUB_ESPECIE_PRODUTO "
                + "from GradeFormulaProduto g "
                + "inner join g.gradeCor gc "
                + "inner join gc.cor c "
                + "inner join gc.produtoGrade pg "
                + "inner join pg.produto p "
                + "left join p.unidadeMedida un "
                + "left join p.especie e "
                + "left join p.subEspecie s "
                + "where p.identificador between :prodInicial and :prodFinal and g.ativo = :sim");
        q.setLong("prodInicial", idInicial);
        q.setLong("prodFinal", idFinal);
        q.setShort("sim", (short) 1);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        final List ret = q.list();
        return transformDataBI(ret);
    }
    
    /**
     * Returns the child rows of one active formulation of the grade, each with its quantity per
     * unit.
     */
    private List<VOEngenhariaProdutos> getItensFormulacao(Long idGradeCor) {
        final Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select g.identificador from GradeFormulaProduto g inner join g.gradeCor gc where gc.identificador =:idGrade and g.ativo=:sim");
        q.setLong("idGrade", idGradeCor);
        q.setShort("sim", (short) 1);
        // Only one active formulation is used for each grade, even if several exist.
        q.setMaxResults(1);
        final Long idForm = (Long) q.uniqueResult();
        // The empty result is what getItens reads as a raw-material leaf.
        if (idForm == null) {
            return new ArrayList<>();
        }
        // The formulation's active flag is checked again in the item query, using the same value.
        q = s.createQuery("select p.identificador as ID_PRODUTO "
                + ",p.nome as PRODUTO "
                + ",p.codigoAuxiliar as COD_AUX_PRODUTO "
                + ",c.nome as GRADE_PRODUTO "
                + ",un.sigla as UN_PRODUTO "
                + ",e.nome as ESPECIE_PRODUTO "
                + ",s.nome as SUB_ESPECIE_PRODUTO "
                + ",g.quantidade as QUANTIDADE "
                + ",gc.identificador aS ID_GRADE_COR "
                + ",gg.identificador aS ID_FORMULACAO "
                + ",gg.descricao aS NOME_FORMULACAO "
                + "from ItemGradeFormulaProduto g "
                + "inner join g.gradeFormulaProduto gg "
                + "inner join g.gradeCor gc "
                + "inner join gc.cor c "                
                + "inner join gc.produtoGrade pg "
                + "inner join pg.produto p " 
                + "left join p.especie e "
                + "left join p.subEspecie s "
                + "inner join p.unidadeMedida un "
                + "where gg.identificador =:idForm and gg.ativo=:sim");

        q.setLong("idForm", idForm);
        q.setShort("sim", (short) 1);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        final List ret = transformDataBI(q.list());
        return ret;
    }


    /**
     * Turns query rows keyed by column alias into report rows with nivel 0 and tipoMat 0, which
     * getItens later replaces.
     */
    private List<VOEngenhariaProdutos> transformDataBI(List<HashMap> list) {
        final List ret = new LinkedList();
        for (HashMap h : list) {
            final Long idFormulacao = (Long) h.get("ID_FORMULACAO");
            final Long idProduto = (Long) h.get("ID_PRODUTO");
            final String gradeProdutoFormulacao = (String) h.get("GRADE_PRODUTO");
            final String produtoFormulacao = (String) h.get("PRODUTO");
            final String codAuxProdutoFormulacao = (String) h.get("COD_AUX_PRODUTO");
            final String unidadeMedidaFormulacao = (String) h.get("UN_PRODUTO");
            final String especieFormulacao = (String) h.get("ESPECIE_PRODUTO");
            final String descFormulacao = (String) h.get("NOME_FORMULACAO");
            final Long idGradeCor = (Long) h.get("ID_GRADE_COR");
            // Null for root queries, which select no QUANTIDADE; putQtdBaseRefParaCalculo fills
            // roots in before calcularQuantidade multiplies by it.
            final Double quantidade = (Double) h.get("QUANTIDADE");
            final VOEngenhariaProdutos b = new VOEngenhariaProdutos();
            b.setCodAuxProduto(codAuxProdutoFormulacao);
            b.setFormulacao(descFormulacao);
            b.setIdFormulacao(idFormulacao);
            b.setGradeProduto(gradeProdutoFormulacao);
            b.setIdGradeCor(idGradeCor);
            b.setIdProduto(idProduto);
            b.setNivel(0);
            b.setProduto(produtoFormulacao);
            b.setQuantidade(quantidade);
            b.setTipoMat((short) 0);
            b.setUnProduto(unidadeMedidaFormulacao);
            b.setEspecieProduto(especieFormulacao);
            ret.add(b);
            // Every row, root or child, goes into the shared cache, so repeated grades accumulate
            // as duplicate entries there.
            cache.add(b);
        }
        return ret;
    }

    /**
     * Loads the company's own stock balances as of the given date into
     * saldoEstoqueProdutoUnificado, for findSaldoCache to scan.
     */
    private void loadCacheSaldos(Empresa emp, Date dataConsulta) {
        saldoEstoqueProdutoUnificado = CoreDAOFactory.getInstance().getDAOSaldoEstProprio().findSaldoProduto(
                null, null, dataConsulta, emp.getIdentificador(),
                emp.getIdentificador(),
                1,
                1, 1, null, EnumConstCentroEstTipoPropTerc.TIPO_CENTRO_ESTOQUE_PROPRIO.getValue(), null
        );        
        System.out.println("Saldos carregados: " + saldoEstoqueProdutoUnificado.size());
    }

    /**
     * Builds the cell to hourly value table once per instance, from the cell records or from the
     * chosen cost analysis.
     */
    private List<HashMap> getAnaliseCustoCelula() {
        if (analiseCusto == null) {
            final Session s = CoreBdUtil.getInstance().getSession();
            // 0 uses each cell's own hourly cost, and 1 uses the hourly costs of the chosen cost
            // analysis.
            if (tipoAnaliseCustoIndireto == 0) {
                final Query q = s.createQuery("select a.identificador as ID_CELULA_PRODUTIVA,  a.valorCustoHora as VALOR_HORA from CelulaProdutiva a");
                q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
                analiseCusto = q.list();
            }
            // With type 1 and no analysis id, or any other type, no query runs and an empty list
            // is returned, so every cell costs 0.0.
            if (tipoAnaliseCustoIndireto == 1) {
                if (idAnaliseCusto != null) {
                    final Query q = s.createQuery("select c.identificador as ID_CELULA_PRODUTIVA, acc.custoHora as VALOR_HORA from AnaliseCustoProd a inner join a.analiseCustoCelProd acc inner join acc.celulaProdutiva c where a.identificador =:idanalise");
                    q.setLong("idanalise", idAnaliseCusto);
                    q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
                    analiseCusto = q.list();
                }
            }
        }
        // An unloaded table yields a fresh empty list rather than null, so getValorHora can always
        // iterate.
        return analiseCusto != null ? analiseCusto : new ArrayList<>();
    }

    /**
     * Linear lookup of a cell's hourly value in the table from getAnaliseCustoCelula.
     */
    private Double getValorHora(Long idCelula) {
        for (HashMap hashMap : getAnaliseCustoCelula()) {
            final Long idCel = (Long)hashMap.get("ID_CELULA_PRODUTIVA");
            final Double valorCel = (Double)hashMap.get("VALOR_HORA");
            if (idCel.equals(idCelula)){
                return valorCel;
            }
        }
        // A cell missing from the table costs 0.0 per hour but still adds to the capacity totals
        // in calcularValoresCustoRoteiro.
        return 0.0;
    }

    /**
     * Replaces each root's quantidade with the reference quantity, which is at least 1.0 after
     * processData.
     */
    private void putQtdBaseRefParaCalculo(List<VOEngenhariaProdutos> formulacoes) {
        for (VOEngenhariaProdutos r : formulacoes){
            r.setQuantidade(qtdeReferencia);
        }
    }

    /**
     * Takes one active price table entry valid on dataConsulta for the product, converted to the
     * default currency; returns 0.0 when there is none.
     */
    private Double carregarPrecosTabPrecos(Long idProduto) {
        final Query q = CoreBdUtil.getInstance().getSession().createQuery(" select tp.valorVenda as VALOR_VENDA,m.identificador as ID_MOEDA from TabelaPrecoBase t "
                + "inner join t.produtos tp inner join tp.produto p inner join t.moeda m "
                + "where p.identificador =:idProduto and :dataConsulta between t.dataInicial and t.dataFinal and tp.ativo=:sim");
        q.setLong("idProduto", idProduto);
        q.setDate("dataConsulta", dataConsulta);
        q.setShort("sim",  (short)1);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        q.setMaxResults(1);
        // With several valid tables one row is taken without a defined order.
        final Map re = (Map) q.uniqueResult();
        if (re == null){
            return 0.0;
        }        
        Double valorVenda = (Double) re.get("VALOR_VENDA");
        Long idMoeda = (Long) re.get("ID_MOEDA");        
        Double cotacaoMoeda = 1.0;
        // No conversion is made when the default currency or the table currency is unknown, or
        // when they are the same.
        if (idMoedaPadrao == null){
            cotacaoMoeda = 1.0;
        } else if (idMoeda == null){
            cotacaoMoeda = 1.0;
        } else if (idMoedaPadrao.longValue() != idMoeda.longValue()){
            cotacaoMoeda = getUltimaCotacaoMoeda(idMoeda);
        }
        if (cotacaoMoeda == null){
            cotacaoMoeda = 1.0;
        }
        // Worked example: a sale value of 10.0 at a rate of 5.2 gives 52.0; a missing rate counts
        // as 1.0.
        return valorVenda * cotacaoMoeda;
    }

    /**
     * Returns the value of the most recent rate for the currency, or null when it has none.
     */
    private Double getUltimaCotacaoMoeda(Long idMoeda) {
        Query q = CoreBdUtil.getInstance().getSession().createQuery(" select c.valor from CotacaoMoeda c "
                + "inner join c.moeda m where m.identificador =:idMoeda order by c.dataCotacao desc");
        q.setLong("idMoeda", idMoeda);
        q.setMaxResults(1);
        return (Double) q.uniqueResult();
    }

    /**
     * Returns the first cached row for the grade that already has its average price loaded, or
     * null.
     */
    private VOEngenhariaProdutos getFromCachePrMedio(Long idGradeCor) {
        final Optional<VOEngenhariaProdutos> found = cache.stream().filter(i-> i.getPrecoMedioCarregado() == 1 && i.getIdGradeCor().equals(idGradeCor)).findFirst(); 
        return found.isPresent() ? found.get() : null;
    }

    /**
     * Returns the first cached row for the grade whose last-cost flag is 1, or null.
     */
    private VOEngenhariaProdutos getFromCacheUltCusto(Long idGradeCor) {
        final Optional<VOEngenhariaProdutos> found = cache.stream().filter(i-> i.getUltimoCustoCarregado() == 1 && i.getIdGradeCor().equals(idGradeCor)).findFirst(); 
        return found.isPresent() ? found.get() : null;
    }

}
