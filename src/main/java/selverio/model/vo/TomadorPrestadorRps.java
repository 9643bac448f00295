/*
 * Maps a taker/provider of service receipts (RPS) to the tomador_prestador_rps table through JPA
 * annotations on the getters, so Hibernate reads and writes the entity through its properties.
 * Each row ties exactly one Pessoa to a company, customer and supplier chart-of-accounts entries,
 * a freight table, an operation type, a cost centre, a category and a classification, and owns a
 * list of UnidadeFatTomPrestRPS rows that are saved and deleted with it. The same getters carry
 * query-finder and dynamic-report annotations naming the fields those tools expose. Identity rests
 * only on the generated identificador, and dataAtualizacao serves as the optimistic-lock version.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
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

/**
 * All mapping annotations sit on getters rather than fields, so Hibernate uses property access and
 * every persistent value passes through its getter and setter.
 */
@Entity
@Table(name = "tomador_prestador_rps")
@QueryClassFinder(name = "Tomador/Prestador Rps")
@DinamycReportClass(name = "Tomador/Prestador RPS")
public class TomadorPrestadorRps implements Serializable {

    /**
     * Stays null until the sequence assigns it on persist; equals and hashCode depend on it.
     */
    private Long identificador;
    private Pessoa pessoa;
    private Date dataCadastro;
    private Timestamp dataAtualizacao;
    private Empresa empresa;
    private PlanoConta planoContaCliente;
    private PlanoConta planoContaFornecedor;
    /**
     * Starts as an empty list so children can be added before the entity is saved. Because the
     * mapping uses delete-orphan, change the returned list in place rather than swapping in a new
     * list through the setter; Hibernate rejects a replaced orphan-tracked collection on flush.
     */
    private List<UnidadeFatTomPrestRPS> unidadesFat = new ArrayList<>();
    /**
     * Defaults to 0.0 because the column is declared non-null, and a null value would fail on
     * insert.
     */
    private Double distanciaKM = 0.0;
    private Double taxaServico = 0.0;
    private Integer numDiasVenc;
    private TabelaCalculoFrete tabelaCalcFrete;
    private TipoOperacao tipoOperacao;
    /**
     * Defaults to 2, parsed from the string "2"; the column accepts null if a caller sets it.
     */
    private Short tipoIss = Short.valueOf("2");
    private CentroCusto centroCusto;

    /**
     * Starts the due-day count at 0 instead of null; every other default comes from the field
     * initializers.
     */
    public TomadorPrestadorRps() {
        this.numDiasVenc = 0;
    }

    @Id
    @Column(name = "ID_tomador_prestador_RPS")
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(sequenceName = "GEN_tomador_prestador_RPS", name = "sequence")
    @QueryFieldsFinder(fields = {
            @QueryFieldFinder(field = "identificador", name = "Identificador")
    })
    @DinamycReportMethods(name = "Identificador")
    public Long getIdentificador() {
        return this.identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    /**
     * The join column is unique and non-null, so a Pessoa can back at most one row and must be set
     * before saving. The cascades save or merge a new or changed Pessoa along with this row, but
     * deleting this row leaves the Pessoa in place. The finder entries walk nested paths such as
     * pessoa.endereco.cidade.uf.sigla, each with its display label and width.
     */
    @ManyToOne(targetEntity = Pessoa.class, fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PESSOA", nullable = false, unique = true)
    @Cascade(value = {CascadeType.MERGE, CascadeType.PERSIST, CascadeType.REFRESH,
            CascadeType.SAVE_UPDATE})
    @QueryFieldsFinder(fields = {
            @QueryFieldFinder(field = "pessoa.identificador", name = "Identificador Pessoa"),
            @QueryFieldFinder(field = "pessoa.nome", name = "Nome", length = 60),
            @QueryFieldFinder(field = "pessoa.pessoaContato", name = "Pessoa Contato", length = 60),
            @QueryFieldFinder(field = "pessoa.nomeFantasia", name = "Nome Fantasia", length = 60),
            @QueryFieldFinder(field = "pessoa.endereco.logradouro", name = "Logradouro", length = 40),
            @QueryFieldFinder(field = "pessoa.endereco.cidade.descricao", name = "Cidade", length = 40),
            @QueryFieldFinder(field = "pessoa.endereco.cep", name = "Cep", length = 8),
            @QueryFieldFinder(field = "pessoa.endereco.bairro", name = "Bairro", length = 40),
            @QueryFieldFinder(field = "pessoa.endereco.cidade.uf.sigla", name = "UF", length = 2),
            @QueryFieldFinder(field = "pessoa.endereco.complemento", name = "Complemento", length = 40),
            @QueryFieldFinder(field = "pessoa.complemento.cnpj", name = "CNPJ/CPF", length = 18),
            @QueryFieldFinder(field = "pessoa.complemento.inscEst", name = "Insc. Estadual", length = 18),
            @QueryFieldFinder(field = "pessoa.complemento.email", name = "Email", length = 80),
            @QueryFieldFinder(field = "pessoa.complemento.site", name = "Site", length = 80)
    })
    @DinamycReportMethods(name = "Pessoa")
    @ForeignKey(name = "FK_TOMADOR_PRESTADOR_RPS_PES")
    public Pessoa getPessoa() {
        return this.pessoa;
    }

    public void setPessoa(Pessoa pessoa) {
        this.pessoa = pessoa;
    }

    /**
     * Stores only the calendar date; any time of day is dropped on write.
     */
    @Temporal(TemporalType.DATE)
    @Column(name = "data_cadastro")
    @DinamycReportMethods(name = "Data de cadastro")
    public Date getDataCadastro() {
        return this.dataCadastro;
    }

    public void setDataCadastro(Date dataCadastro) {
        this.dataCadastro = dataCadastro;
    }

    /**
     * Hibernate sets this timestamp on each update and compares it on the next one. An update that
     * carries an older value fails with a stale-state error, so application code should not set
     * it.
     */
    @Version
    @Column(name = "data_atualizacao")
    @DinamycReportMethods(name = "Data de Atualizacao")
    public Timestamp getDataAtualizacao() {
        return dataAtualizacao;
    }

    public void setDataAtualizacao(Timestamp dataAtualizacao) {
        this.dataAtualizacao = dataAtualizacao;
    }

    /**
     * No fetch type is given, so the JPA default for many-to-one applies and the company loads
     * eagerly. There is no cascade, so the Empresa must already be persisted.
     */
    @ManyToOne
    @JoinColumn(name = "id_empresa")
    @DinamycReportMethods(name = "Empresa")
    @ForeignKey(name = "FK_TOMADOR_PRESTADOR_RPS_EMP")
    public Empresa getEmpresa() {
        return empresa;
    }

    public void setEmpresa(Empresa empresa) {
        this.empresa = empresa;
    }

    /**
     * Loads lazily and cascades save and merge, so a new PlanoConta assigned here is stored when
     * this entity is saved.
     */
    @ManyToOne(fetch = FetchType.LAZY, targetEntity = PlanoConta.class)
    @Cascade(value = {CascadeType.MERGE, CascadeType.PERSIST, CascadeType.REFRESH,
            CascadeType.SAVE_UPDATE})
    @JoinColumn(name = "id_plano_conta_cliente")
    @DinamycReportMethods(name = "Plano Conta cliente")
    @ForeignKey(name = "FK_TOMADOR_PRESTADOR_RPS_PC_CLI")
    public PlanoConta getPlanoContaCliente() {
        return planoContaCliente;
    }

    public void setPlanoContaCliente(PlanoConta planoContaCliente) {
        this.planoContaCliente = planoContaCliente;
    }

    /**
     * Uses the same cascades as the customer account but no fetch type, so it loads eagerly.
     */
    @ManyToOne
    @JoinColumn(name = "id_plano_conta_forn")
    @DinamycReportMethods(name = "Plano Conta Fornecedor")
    @ForeignKey(name = "FK_TOMADOR_PRESTADOR_RPS_PC_FOR")
    @Cascade(value = {CascadeType.MERGE, CascadeType.PERSIST, CascadeType.REFRESH,
            CascadeType.SAVE_UPDATE})
    public PlanoConta getPlanoContaFornecedor() {
        return planoContaFornecedor;
    }

    public void setPlanoContaFornecedor(PlanoConta planoContaFornecedor) {
        this.planoContaFornecedor = planoContaFornecedor;
    }

    @Override
    public String toString() {
        // Returns the person's name. When pessoa is null it falls back to Object.toString. When
        // pessoa is an unloaded lazy proxy, reading the name outside an open session raises a
        // lazy-initialization error.
        return pessoa != null ? pessoa.getNome() : super.toString();
    }

    @Override
    public boolean equals(Object other) {
        // instanceof is false for null and for unrelated types; subclasses such as Hibernate
        // proxies pass.
        if (!(other instanceof TomadorPrestadorRps)) {
            return false;
        }
        TomadorPrestadorRps castOther = (TomadorPrestadorRps) other;

        if (castOther == null) {
            return false;
        }
        // Compares only identificador through the getter, so a proxy yields its real id.
        // EqualsBuilder treats two nulls as equal, so two unsaved instances, both with null ids,
        // compare equal.
        return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador())
                .isEquals();
    }

    @Override
    public int hashCode() {
        // Hashes the same single field equals uses. The hash changes once persist assigns the id,
        // so an unsaved instance kept in a HashSet lands in the wrong bucket after saving.
        return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
    }

    /**
     * mappedBy puts the foreign key on the child, so each UnidadeFatTomPrestRPS must have its
     * tomadorPrestadorRPS set to this entity; adding it to the list alone does not store the link.
     * ALL with DELETE_ORPHAN saves children with the parent and deletes any child removed from the
     * list.
     */
    @OneToMany(cascade = javax.persistence.CascadeType.ALL, mappedBy = "tomadorPrestadorRPS")
    @Cascade(value = {CascadeType.ALL, CascadeType.DELETE_ORPHAN})
    @DinamycReportMethods(name = "Unidades de Faturamento")
    public List<UnidadeFatTomPrestRPS> getUnidadesFat() {
        return unidadesFat;
    }

    public void setUnidadesFat(List<UnidadeFatTomPrestRPS> unidadesFat) {
        this.unidadesFat = unidadesFat;
    }

    /**
     * Non-null in the schema, matching the 0.0 field default.
     */
    @Column(name = "distancia_km", scale = 15, precision = 3, nullable = false)
    @DinamycReportMethods(name = "Distancia KM")
    public Double getDistanciaKM() {
        return distanciaKM;
    }

    public void setDistanciaKM(Double distanciaKM) {
        this.distanciaKM = distanciaKM;
    }

    /**
     * Also non-null and defaulted to 0.0. Keep a value set before saving, or the insert fails.
     */
    @Column(name = "taxa_servico", scale = 15, precision = 6, nullable = false)
    @DinamycReportMethods(name = "Taxa de Servico")
    public Double getTaxaServico() {
        return taxaServico;
    }

    public void setTaxaServico(Double taxaServico) {
        this.taxaServico = taxaServico;
    }

    @ManyToOne
    @JoinColumn(name = "id_tabela_calc_frete")
    @DinamycReportMethods(name = "Tabela de Frete")
    @ForeignKey(name = "FK_TOMADOR_PRESTADOR_RPS_TAB_CF")
    public TabelaCalculoFrete getTabelaCalcFrete() {
        return tabelaCalcFrete;
    }

    public void setTabelaCalcFrete(TabelaCalculoFrete tabelaCalcFrete) {
        this.tabelaCalcFrete = tabelaCalcFrete;
    }

    @ManyToOne
    @JoinColumn(name = "id_tipo_operacao")
    @DinamycReportMethods(name = "Tipo Operacao")
    @ForeignKey(name = "FK_TOMADOR_PRESTADOR_RPS_TP_OP")
    public TipoOperacao getTipoOperacao() {
        return tipoOperacao;
    }

    public void setTipoOperacao(TipoOperacao tipoOperacao) {
        this.tipoOperacao = tipoOperacao;
    }

    /**
     * The column accepts null, but the constructor initializes the value to 0.
     */
    @Column(name = "num_dias_vencimento")
    @DinamycReportMethods(name = "Nr. Dias Vencimento")
    public Integer getNumDiasVenc() {
        return numDiasVenc;
    }

    public void setNumDiasVenc(Integer numDiasVenc) {
        this.numDiasVenc = numDiasVenc;
    }

    @Column(name = "tipo_iss")
    @DinamycReportMethods(name = "Tipo ISS")
    public Short getTipoIss() {
        return tipoIss;
    }

    public void setTipoIss(Short tipoIss) {
        this.tipoIss = tipoIss;
    }

    /**
     * Loads lazily with no cascade, so an assigned CentroCusto must already be persisted before
     * this entity is flushed.
     */
    @ManyToOne(fetch = FetchType.LAZY, targetEntity = CentroCusto.class)
    @JoinColumn(name = "id_centro_custo")
    @DinamycReportMethods(name = "Centro de Custo")
    @ForeignKey(name = "fk_tomador_prest_centro_custo")
    public CentroCusto getCentroCusto() {
        return centroCusto;
    }

    public void setCentroCusto(CentroCusto centroCusto) {
        this.centroCusto = centroCusto;
    }

	/**
	 * Declared below the methods, which does not matter under property access; mapping comes only
	 * from the getters.
	 */
	private CategoriaPessoa categoriaPessoa;
	private ClassificacaoClientes classificacaoPessoa;

	/**
	 * Lazy and without cascade; a transient CategoriaPessoa assigned here makes Hibernate fail on
	 * flush.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_CATEGORIA_PESSOA")
	@ForeignKey(name = "FK_TOMAD_PREST_RPS_CATEG_PESSOA")
	@DinamycReportMethods(name = "Categoria Pessoa")
	public CategoriaPessoa getCategoriaPessoa() {
		return categoriaPessoa;
	}

	public void setCategoriaPessoa(CategoriaPessoa categoriaPessoa) {
		this.categoriaPessoa = categoriaPessoa;
	}

	/**
	 * Same rules as the category: lazy, no cascade, and the referenced ClassificacaoClientes must
	 * already exist.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_CLASSIFICACAO_PESSOA")
	@ForeignKey(name = "FK_TOMAD_PREST_RPS_CLASS_PESSOA")
	@DinamycReportMethods(name = "Classificacao Pessoa")
	public ClassificacaoClientes getClassificacaoPessoa() {
		return classificacaoPessoa;
	}

	public void setClassificacaoPessoa(ClassificacaoClientes classificacaoPessoa) {
		this.classificacaoPessoa = classificacaoPessoa;
	}
}
