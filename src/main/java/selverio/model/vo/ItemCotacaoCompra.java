/*
 * Persists one line of a CotacaoCompra: the product variant (GradeCor), the unit of measure, a
 * conversion factor and a quantity, plus requisition data, flags and a note. The line owns its
 * FornecedorItemCotacaoCompra children through a collection that cascades every operation and
 * removes orphans. NecessidadeCompra rows point back to it through itemCotacaoCompraGerada.
 * Mapping annotations sit on the getters, so JPA uses property access. equals compares saved lines
 * by identifier and uses object identity for unsaved ones, while hashCode always hashes the
 * identifier.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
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
import javax.persistence.Transient;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "ITEM_COTACAO_COMPRA")
@QueryClassFinder(name="Item Cotação de Compra")
@DinamycReportClass(name="Item Cotacao de Compra")
public class ItemCotacaoCompra implements Serializable{

	private Long identificador;
	private Date dataCadastro;
	/**
	 * The conversion factor defaults to 1, and the quantity defaults to 0 so that the non-null
	 * QUANTIDADE column is filled for a new line.
	 */
	private Double fatorConversao = 1D;
	private Double quantidade = 0D;
	private GradeCor gradeCor;
	private UnidadeMedida unidadeMedida;
	private CotacaoCompra cotacaoCompra;
	private NaturezaOperacao naturezaOperacao;
	private List<NecessidadeCompra> necessidadesCompra;
	private List<FornecedorItemCotacaoCompra> fornecedoresItemCotacaoCompra;
	
	private NaturezaRequisicao naturezaRequisicao;
	private CentroCusto centroCustoReq;
	/**
	 * The Short flags gerarReqLancarNota, ativo and naoGerarOC hold 0 until they are set.
	 */
	private Short gerarReqLancarNota = 0; 
	
	private Moeda moeda;
	private CotacaoMoeda cotacaoMoeda;
	private Short ativo = 0;
	private String observacao;
	private Short naoGerarOC = 0;
    
    /**
     * Both collections start empty, so a new line never returns null from their getters; the
     * setters can still replace them with null or another list.
     */
    public ItemCotacaoCompra(){
		necessidadesCompra = new ArrayList<NecessidadeCompra>();
		fornecedoresItemCotacaoCompra = new ArrayList<FornecedorItemCotacaoCompra>();		
	}

	@Id
	@Column(name="ID_ITEM_COTACAO_COMPRA")
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_ITEM_COTACAO_COMPRA")
	@QueryFieldsFinder (fields = {
			@QueryFieldFinder(field="identificador", name ="Identificador")
	})
	@DinamycReportMethods(name="Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	/**
	 * Date only: any time of day in dataCadastro is dropped when the column is written.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name="DATA_CADASTRO")
	@DinamycReportMethods(name="")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	@Column(name="FATOR_CONVERSAO", scale=15,precision=6)
	@DinamycReportMethods(name="Fator de Conversao")
	public Double getFatorConversao() {
		return fatorConversao;
	}

	@Column(name="QUANTIDADE", scale=15, precision=6,nullable=false)
	@DinamycReportMethods(name="Quantidade")
	public Double getQuantidade() {
		return quantidade;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity=GradeCor.class)
	@JoinColumn(name="ID_GRADE_COR")
	@DinamycReportMethods(name="Grade Cor")
	@QueryFieldsFinder(fields = {
			@QueryFieldFinder(field = "gradeCor.produtoGrade.produto.identificador",name = "Identificador Produto"),
			@QueryFieldFinder(field = "gradeCor.produtoGrade.produto.codigoAuxiliar", name = "Cod. Auxiliar Produto")
			,@QueryFieldFinder(field = "gradeCor.produtoGrade.produto.nome", name = "Produto") })
	@ForeignKey(name = "FK_ITEM_COTACAO_COMPRA_GC")
	public GradeCor getGradeCor() {
		return gradeCor;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity=UnidadeMedida.class)
	@JoinColumn(name="ID_UNIDADE_MEDIDA")
	@DinamycReportMethods(name="Unidade Medida")
	@ForeignKey(name = "FK_ITEM_COTACAO_COMPRA_UM")
	public UnidadeMedida getUnidadeMedida() {
		return unidadeMedida;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity=CotacaoCompra.class)
	@JoinColumn(name="ID_COTACAO_COMPRA")
	@DinamycReportMethods(name="Cotacao Compra")
	@QueryFieldsFinder(fields = {
			@QueryFieldFinder(field = "cotacaoCompra.identificador",name = "Identificador Cotacao"),
			@QueryFieldFinder(field = "cotacaoCompra.dataCotacaoCompra", name = "Data Cotacao")
			,@QueryFieldFinder(field = "cotacaoCompra.fechada", name = "Status (0-Aberta 1-Fechada)") })
	@ForeignKey(name = "FK_ITEM_COTACAO_COMPRA_COT")
	public CotacaoCompra getCotacaoCompra() {
		return cotacaoCompra;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity=NaturezaOperacao.class)
	@JoinColumn(name="ID_NATUREZA_OPERACAO")
	@DinamycReportMethods(name="Natureza Operacao")
	@ForeignKey(name = "FK_ITEM_COTACAO_COMPRA_NATOP")
	public NaturezaOperacao getNaturezaOperacao() {
		return naturezaOperacao;
	}

	/**
	 * This is the inverse side, so the foreign key comes from each NecessidadeCompra's
	 * itemCotacaoCompraGerada, and adding a row to this list alone does not link it. MERGE
	 * cascades a merge of this line to the listed rows, but not persist or delete.
	 */
	@OneToMany(mappedBy="itemCotacaoCompraGerada", fetch=FetchType.LAZY, targetEntity=NecessidadeCompra.class)	
	@Cascade(CascadeType.MERGE)
	@DinamycReportMethods(name="Necessidade Compra")	
	public List<NecessidadeCompra> getNecessidadesCompra() {
		return necessidadesCompra;
	}

	/**
	 * With cascade ALL and orphan removal, saving or deleting the line does the same to its
	 * supplier entries, and an entry removed from this list is deleted on flush. Each entry must
	 * still point to this line through itemCotacaoCompra, which owns the foreign key.
	 */
	@OneToMany(mappedBy="itemCotacaoCompra", fetch=FetchType.LAZY, orphanRemoval=true)
	@Cascade(CascadeType.ALL)
	@DinamycReportMethods(name="Fornecedor Item Cotacao Compra")
	public List<FornecedorItemCotacaoCompra> getFornecedoresItemCotacaoCompra() {
		return fornecedoresItemCotacaoCompra;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	public void setDataCadastro(Date dataCriacao) {
		this.dataCadastro = dataCriacao;
	}

	public void setFatorConversao(Double fatorConversao) {
		this.fatorConversao = fatorConversao;
	}

	public void setQuantidade(Double quantidade) {
		this.quantidade = quantidade;
	}

	public void setGradeCor(GradeCor gradeCor) {
		this.gradeCor = gradeCor;
	}

	public void setUnidadeMedida(UnidadeMedida unidadeMedida) {
		this.unidadeMedida = unidadeMedida;
	}

	public void setCotacaoCompra(CotacaoCompra cotacaoCompra) {
		this.cotacaoCompra = cotacaoCompra;
	}

	public void setNaturezaOperacao(NaturezaOperacao naturezaOperacao) {
		this.naturezaOperacao = naturezaOperacao;
	}

	public void setNecessidadesCompra(List<NecessidadeCompra> necessidadesCompra) {
		this.necessidadesCompra = necessidadesCompra;
	}

	public void setFornecedoresItemCotacaoCompra(List<FornecedorItemCotacaoCompra> fornecedoresItemCotacaoCompra) {
		this.fornecedoresItemCotacaoCompra = fornecedoresItemCotacaoCompra;
	}

	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder();
		sb.append("Cotação: ").append(getIdentificador());
		if (gradeCor != null) 
			sb.append(" Produto: ").append(gradeCor.getProdutoGrade().getProduto().getNome());		
		return sb.toString();
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof ItemCotacaoCompra)){
			return false;
		}
		final ItemCotacaoCompra castOther = (ItemCotacaoCompra) other;
		if ((getIdentificador() == null) || (castOther.getIdentificador() == null)){
			return super.equals(other);
		}
		return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Uses only the identifier, so all unsaved lines hash alike, and a line's hash changes
		// when persisting assigns the sequence value.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}
	
	/**
	 * No fetch type is given, so JPA's many-to-one default loads the requisition nature eagerly
	 * with the line, unlike the lazy links above; the cost-centre link below behaves the same way.
	 */
	@ManyToOne	
	@JoinColumn(name="ID_NATUREZA_REQUISICAO")
	@DinamycReportMethods(name="Natureza Requisicao")
	@ForeignKey(name = "FK_ITEM_COTACAO_COMPRA_NAT")
	public NaturezaRequisicao getNaturezaRequisicao() {
		return naturezaRequisicao;
	}
	
	public void setNaturezaRequisicao(NaturezaRequisicao naturezaRequisicao) {
		this.naturezaRequisicao = naturezaRequisicao;
	}
	
	@ManyToOne	
	@JoinColumn(name="id_centro_custo_req")
	@DinamycReportMethods(name="Centro Custo Req.")	
	@ForeignKey(name = "FK_ITEM_COTACAO_COMPRA_CC")
	public CentroCusto getCentroCustoReq() {
		return centroCustoReq;
	}
	public void setCentroCustoReq(CentroCusto centroCustoReq) {
		this.centroCustoReq = centroCustoReq;
	}
	
	@Column(name="gerar_lanc_req_nota")
	@DinamycReportMethods(name="Gerar Req. Lancar Nota")	
	public Short getGerarReqLancarNota() {
		return gerarReqLancarNota;
	}

	public void setGerarReqLancarNota(Short gerarReqLancarNota) {
		this.gerarReqLancarNota = gerarReqLancarNota;
	}	
	
	@Transient
	@DinamycReportMethods(name="Moeda")			
	public Moeda getMoedaTransient() {
		return moeda;
	}

	public void setMoeda(Moeda moeda) {
		this.moeda = moeda;
	}

	@Transient
	@DinamycReportMethods(name="Cotacao Moeda")			
	public CotacaoMoeda getCotacaoMoedaTransient() {
		return cotacaoMoeda;
	}

	public void setCotacaoMoeda(CotacaoMoeda cotacaoMoeda) {
		this.cotacaoMoeda = cotacaoMoeda;
	}
	
	
	

	@Column(name = "ATIVO")
	@DinamycReportMethods(name = "Ativo")
	public Short getAtivo() {
		return ativo;
	}

	public void setAtivo(Short ativo) {
		this.ativo = ativo;
	}

	/**
	 * Stored in a column of at most 255 characters, and also exposed as a query-finder field.
	 */
	@Column(name = "OBSERVACAO", length = 255)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "observacao", name = "Observacao") })
	@DinamycReportMethods(name = "Observacao")
	public String getObservacao() {
		return observacao;
	}

	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}

	@Column(name = "NAO_GERAR_OC")
	@DinamycReportMethods(name = "Nao Gerar OC")
	public Short getNaoGerarOC() {
		return naoGerarOC;
	}

	public void setNaoGerarOC(Short naoGerarOC) {
		this.naoGerarOC = naoGerarOC;
	}

}
