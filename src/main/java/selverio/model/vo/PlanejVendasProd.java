/*
 * Maps a sales and production planning record to planej_vendas_prod, with annotations on the
 * getters so Hibernate works through the accessors. It owns two child lists, line-production plans
 * and items, each saved and deleted with the parent and linked by a back reference held on the
 * child. It also holds lazy many-to-one links to the company, base price table, cost analysis and
 * raw-material currency. Several Short columns are non-null codes with no default here, so they
 * must be set before an insert.
 */
package selverio.model.vo;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "planej_vendas_prod")
@DinamycReportClass(name = "Planejamento Vendas Producao")
public class PlanejVendasProd implements Serializable {

    private Long identificador;
    private String descricao;
    /**
     * Assigned in the constructor rather than here; either way, both child lists start empty and
     * non-null on a new instance.
     */
    private List<PlanejVendasProdPlanLinProd> planejamentos;
    private Empresa empresa;
    private Date dataCadastro;
    private Timestamp dataAtualizacao;
    
    /**
     * Uses a LinkedList while the other child list uses ArrayList; Hibernate replaces either with
     * its own collection when loading.
     */
    private List<PlanejVendasProdItens> itens = new LinkedList<PlanejVendasProdItens>();
    
    /**
     * Non-null code column with no default value in this class; the meaning of each value is not
     * defined here.
     */
    private Short tipoPesqCusto;    
    private TabelaPrecoBase tabelaPrecosBase;
    
    private Short tipoAnaliseCustoPCPLinha;
    private Short tipoCapacidadeProdutiva;
    
    private Date dataProdInicial;
    private Date dataProdFinal;
    private Date dataBase;
    
    private AnaliseCustoProd analiseCustoProd;
    /**
     * Exposed as get/setPercentualEficiencia. Because mapping is on getters, the persistent
     * property name is percentualEficiencia, and queries must use that name, not this field's.
     */
    private Double indiceEficiencia;
    private Moeda moedaMatPrima;
    /**
     * Short flag column declared non-null, so it needs a value before the record is inserted.
     */
    private Short carregarTabPrecosMatPrima;   
    private String observacao;

    public PlanejVendasProd() {
        this.planejamentos = new ArrayList<PlanejVendasProdPlanLinProd>();
    }

    /**
     * The generated id also carries unique=true, which only repeats what a primary key already
     * enforces.
     */
    @Id
    @Column(name = "ID_planej_vendas_prod", nullable = false, unique = true)
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_planej_vendas_prod")
    @DinamycReportMethods(name = "Identificador")
    public Long getIdentificador() {
        return identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    /**
     * Declared non-null, so a description must be set before insert, and toString relies on it.
     */
    @Column(name = "descricao", length = 255, nullable = false)
    @DinamycReportMethods(name = "Descricao")
    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    /**
     * The child's planejVendasProd property owns the foreign key, so each entry must point back to
     * this record to be linked. Removing an entry from the list deletes it, and saving or deleting
     * the record cascades to all entries.
     */
    @OneToMany(mappedBy = "planejVendasProd")
    @Cascade({org.hibernate.annotations.CascadeType.ALL,
        org.hibernate.annotations.CascadeType.DELETE_ORPHAN})
    @DinamycReportMethods(name = "Planejamento Linha Producao")
    public List<PlanejVendasProdPlanLinProd> getPlanejamentos() {
        return planejamentos;
    }

    /**
     * On a loaded record, replacing this orphan-tracked list with a new one instead of editing it
     * in place makes Hibernate reject the flush.
     */
    public void setPlanejamentos(List<PlanejVendasProdPlanLinProd> planejamentos) {
        this.planejamentos = planejamentos;
    }

    /**
     * Lazy, so the company arrives as a proxy; touching its fields after the session closes throws
     * LazyInitializationException.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_empresa")
    @DinamycReportMethods(name = "Empresa")
    @ForeignKey(name = "FK_planej_v_prod_EMP")
    public Empresa getEmpresa() {
        return empresa;
    }

    public void setEmpresa(Empresa empresa) {
        this.empresa = empresa;
    }

    @Temporal(TemporalType.DATE)
    @Column(name = "data_cadastro")
    @DinamycReportMethods(name = "Data Cadastro")
    public Date getDataCadastro() {
        return dataCadastro;
    }

    public void setDataCadastro(Date dataCadastro) {
        this.dataCadastro = dataCadastro;
    }        

    /**
     * Version timestamp for optimistic locking: Hibernate sets it on each write, and a write based
     * on a stale copy fails instead of silently overwriting.
     */
    @Version
    @Column(name = "data_atualizacao")
    @DinamycReportMethods(name = "Data Atualizacao")
    public Timestamp getDataAtualizacao() {
        return dataAtualizacao;
    }

    public void setDataAtualizacao(Timestamp dataAtualizacao) {
        this.dataAtualizacao = dataAtualizacao;
    }    

    /**
     * The back reference here is the child's planejamentoVendasProd property, a different name
     * from the one used by planejamentos. The same cascade and orphan removal apply to items.
     */
    @OneToMany(mappedBy = "planejamentoVendasProd")
    @Cascade({org.hibernate.annotations.CascadeType.ALL,
        org.hibernate.annotations.CascadeType.DELETE_ORPHAN})
    @DinamycReportMethods(name = "Itens")
    public List<PlanejVendasProdItens> getItens() {
        return itens;
    }

    /**
     * Same rule as setPlanejamentos: on a loaded record, edit the managed list rather than
     * swapping it out.
     */
    public void setItens(List<PlanejVendasProdItens> itens) {
        this.itens = itens;
    }

    @Column(name = "tipo_pesq_Custo", nullable = false)
    @DinamycReportMethods(name = "Tipo Pesquisa Custo")
    public Short getTipoPesqCusto() {
        return tipoPesqCusto;
    }

    public void setTipoPesqCusto(Short tipoPesqCusto) {
        this.tipoPesqCusto = tipoPesqCusto;
    }    

    /**
     * Lazy proxy like empresa, and nullable, so the base price table may be absent.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_tabela_preco_base")
    @DinamycReportMethods(name = "Tabela Preco Base")
    @ForeignKey(name = "FK_planej_v_prod_tab_pr_Base")
    public TabelaPrecoBase getTabelaPrecosBase() {
        return tabelaPrecosBase;
    }

    public void setTabelaPrecosBase(TabelaPrecoBase tabelaPrecosBase) {
        this.tabelaPrecosBase = tabelaPrecosBase;
    }

    /**
     * Non-null code column; it must be assigned before insert because the class supplies no
     * default.
     */
    @Column(name = "tipo_analise_custo_pcp_lin", nullable = false)
    @DinamycReportMethods(name = "Tipo Analise Custo PCP Linha")
    public Short getTipoAnaliseCustoPCPLinha() {
        return tipoAnaliseCustoPCPLinha;
    }

    public void setTipoAnaliseCustoPCPLinha(Short tipoAnaliseCustoPCPLinha) {
        this.tipoAnaliseCustoPCPLinha = tipoAnaliseCustoPCPLinha;
    }    

    /**
     * Stored as a plain date without time. The class does not check that it precedes
     * dataProdFinal.
     */
    @Temporal(TemporalType.DATE)
    @Column(name = "data_prod_inicial")
    @DinamycReportMethods(name = "Data Producao Inicial")
    public Date getDataProdInicial() {
        return dataProdInicial;
    }

    public void setDataProdInicial(Date dataProdInicial) {
        this.dataProdInicial = dataProdInicial;
    }

    @Temporal(TemporalType.DATE)
    @Column(name = "data_prod_final")
    @DinamycReportMethods(name = "Data Producao Final")
    public Date getDataProdFinal() {
        return dataProdFinal;
    }

    public void setDataProdFinal(Date dataProdFinal) {
        this.dataProdFinal = dataProdFinal;
    }

    /**
     * Lazy link to the cost analysis; it is loaded only when accessed inside an open session.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_analise_custo_prod")
    @DinamycReportMethods(name = "Analise Custo Producao")
    @ForeignKey(name = "FK_planej_v_prod_ana_custo_prod")
    public AnaliseCustoProd getAnaliseCustoProd() {
        return analiseCustoProd;
    }

    public void setAnaliseCustoProd(AnaliseCustoProd analiseCustoProd) {
        this.analiseCustoProd = analiseCustoProd;
    }

    /**
     * Another non-null Short code column with no default; leaving it null blocks the insert.
     */
    @Column(name = "tipo_capacidade_produtiva", nullable = false)
    @DinamycReportMethods(name = "Tipo Capacidade Produtiva")
    public Short getTipoCapacidadeProdutiva() {
        return tipoCapacidadeProdutiva;
    }

    public void setTipoCapacidadeProdutiva(Short tipoCapacidadeProdutiva) {
        this.tipoCapacidadeProdutiva = tipoCapacidadeProdutiva;
    }

    /**
     * Stored with TemporalType.DATE, so only the day part is persisted.
     */
    @Temporal(TemporalType.DATE)
    @Column(name = "data_base")
    @DinamycReportMethods(name = "Data Base")
    public Date getDataBase() {
        return dataBase;
    }

    public void setDataBase(Date dataBase) {
        this.dataBase = dataBase;
    }

    @Column(name = "percentual_eficiencia", scale = 15, precision = 4, nullable = false)
    @DinamycReportMethods(name = "Percentual Eficiencia")
    public Double getPercentualEficiencia() {
        return indiceEficiencia;
    }

    public void setPercentualEficiencia(Double indiceEficiencia) {
        this.indiceEficiencia = indiceEficiencia;
    }

    /**
     * Lazy reference to the currency used for raw materials; it may be null, since no non-null
     * rule is declared.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_moeda_mat_prima")
    @DinamycReportMethods(name = "Moeda Materia Prima")
    @ForeignKey(name = "FK_planej_v_prod_moeda_mat_prim")
    public Moeda getMoedaMatPrima() {
        return moedaMatPrima;
    }

    public void setMoedaMatPrima(Moeda moedaMatPrima) {
        this.moedaMatPrima = moedaMatPrima;
    }    

    @Column(name = "carregar_tab_precos_mat_pr", nullable = false)
    @DinamycReportMethods(name = "Carregar Tabela precos Materia Prima")
    public Short getCarregarTabPrecosMatPrima() {
        return carregarTabPrecosMatPrima;
    }

    public void setCarregarTabPrecosMatPrima(Short carregarTabPrecosMatPrima) {
        this.carregarTabPrecosMatPrima = carregarTabPrecosMatPrima;
    }  

    /**
     * Free text of up to 2000 characters, and optional, unlike descricao.
     */
    @Column(name = "Observacao", length = 2000)
    @DinamycReportMethods(name = "Observacao")
    public String getObservacao() {
        return observacao;
    }

    public void setObservacao(String observacao) {
        this.observacao = observacao;
    }

    /**
     * Returns the description as is, so it yields null when no description has been set.
     */
    @Override
    public String toString() {
        return this.getDescricao();
    }

    /**
     * Equality rests only on the identifier, so two unsaved records, both with null ids, are
     * equal.
     */
    @Override
    public boolean equals(Object other) {
        if (!(other instanceof PlanejVendasProd)) {
            return false;
        }
        PlanejVendasProd castOther = (PlanejVendasProd) other;
        if (castOther == null) {
            return false;
        }
        return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
    }

    /**
     * Hashes only the identifier: a null id gives 629 (17*37) and id 5 gives 634, so the value
     * shifts once the id is generated.
     */
    @Override
    public int hashCode() {
        return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();

    }
}
