/*
 * Maps one row of PRODUTO_PREV_MANUTENCAO as a JPA entity: a colour-grade product entry with
 * planned and actual quantities and a unit value. It also carries optional links to a procedure, a
 * pre-entry, an asset consumption item, a lot, a requisition nature, a diagnosis item and a stock
 * centre. Every association is many-to-one and lazily fetched, so a related row loads only when
 * its getter is used inside a session. Mapping annotations sit on the getters, so Hibernate reads
 * and writes state through these accessors. Identity rests on the generated identifier once either
 * side has one, and on the product text before that.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "PRODUTO_PREV_MANUTENCAO")
@QueryClassFinder(name = "Produto Previsao Manutencao")
@DinamycReportClass(name = "Produto Previsao Manutencao")
public class ProdutoPrevManutencao implements Serializable {

	private Long identificador;
	private Date dataCadastro;
	private Empresa empresa;
	private GradeCor gradeCor;
	/**
	 * Quantities and unit value start at 0.0, so a new instance already holds a value for QTD_REAL
	 * and valor_unitario, which are mapped as not nullable, unless a caller sets them to null.
	 */
	private Double qtdPrevista = 0.0;
	private Double qtdReal = 0.0;
	private Procedimento procedimento;
	private PreProdutoPrevManutencao preProdutoPrevManutencao;
	private ItemConsumoAtivo itemConsumoAtivo;
	private Short tipoMovProdutoCons;
	private Double valorUnitario = 0.0;
	private LoteFabricacao loteFabricacao;
	private NaturezaRequisicao naturezaRequisicao;
	private DiagnosticoOSAtivoItens itemDiagnostico;
	private CentroEstoque centroEstoque;
	
	public ProdutoPrevManutencao() {
		// Movement type starts at 0, so a fresh instance writes 0 rather than null to
		// tipo_mov_produto_cons unless the setter changes it.
		tipoMovProdutoCons = (short)0;
	}

	/**
	 * The identifier comes from the GEN_PRODUTO_PREV_MAN sequence when the entity is first
	 * persisted; until then it is null, which is the case where equals() falls back to product
	 * text.
	 */
	@Id
	@Column(name = "ID_PRODUTO_PREV_MAN", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_PRODUTO_PREV_MAN")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * TemporalType.DATE keeps only the calendar day, so any time of day in the Date is dropped
	 * when stored.
	 */
	@Column(name = "DATA_CADASTRO", nullable = false)
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	/**
	 * Company and colour grade are mapped as required joins and must be set before insert;
	 * gradeCor is also the path toString() follows.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_EMPRESA", nullable = false)
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_PROD_PREV_MANUT_EMP")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_GRADE_COR", nullable = false)
	@DinamycReportMethods(name = "Grade cor")
	@ForeignKey(name = "FK_PROD_PREV_MANUT_GG")
	public GradeCor getGradeCor() {
		return gradeCor;
	}

	public void setGradeCor(GradeCor gradeCor) {
		this.gradeCor = gradeCor;
	}

	@Column(name = "QTD_PREVISTA", scale = 15, precision = 6)
	@DinamycReportMethods(name = "Quantidade Prevista")
	public Double getQtdPrevista() {
		return qtdPrevista;
	}

	public void setQtdPrevista(Double qtdPrevista) {
		this.qtdPrevista = qtdPrevista;
	}

	@Column(name = "QTD_REAL", scale = 15, precision = 6, nullable = false)
	@DinamycReportMethods(name = "Quantidade Real")
	public Double getQtdReal() {
		return qtdReal;
	}

	public void setQtdReal(Double qtdReal) {
		this.qtdReal = qtdReal;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_PROCEDIMENTO")
	@DinamycReportMethods(name = "Produto")
	@ForeignKey(name = "FK_PROD_PREV_MANUT_PROC")
	public Procedimento getProcedimento() {
		return procedimento;
	}

	public void setProcedimento(Procedimento procedimento) {
		this.procedimento = procedimento;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_PRE_PROD_PREV_MANUTENCAO")
	@DinamycReportMethods(name = "Produto")
	@ForeignKey(name ="FK_PROD_PREV_MANUT_PRE_PROD")
	public PreProdutoPrevManutencao getPreProdutoPrevManutencao() {
		return preProdutoPrevManutencao;
	}

	public void setPreProdutoPrevManutencao(
			PreProdutoPrevManutencao preProdutoPrevManutencao) {
		this.preProdutoPrevManutencao = preProdutoPrevManutencao;
	}

	@Override
	public String toString(){
		// Each step from gradeCor to its product grade and then to its product is a getter on a
		// lazily fetched association, so it may load rows on demand; the result is the product's
		// own text.
		return this.gradeCor.getProdutoGrade().getProduto().toString();
	}
	
	@Override
	public boolean equals(Object other){
		if (!(other instanceof ProdutoPrevManutencao))
			return false;
		ProdutoPrevManutencao castOther = (ProdutoPrevManutencao) other;
		// Identifiers are compared whenever either side has one; only when neither has one does
		// comparison fall through to the product text below, which needs gradeCor on both objects.
		if(getIdentificador() != null || castOther.getIdentificador() != null)
			return new EqualsBuilder().append(getIdentificador(),castOther.getIdentificador()).isEquals();
		// For example, two unsaved entries for the same product compare equal here, while an
		// unsaved entry and a saved one never do, because the identifier branch above catches that
		// case.
		return this.toString().equals(castOther.toString());
	}
	
	@Override
	public int hashCode(){
		// Only the identifier feeds the hash, so unsaved instances that equals() matches by
		// product text share the hash of a null identifier and stay consistent with equals(). The
		// hash changes once the identifier is assigned, so an instance placed in a hashed
		// collection before persisting may not be found there afterwards.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_item_consumo_ativo")
	@DinamycReportMethods(name = "Item Consumo Ativo")
	@ForeignKey(name ="FK_PROD_PREV_MANUT_ITEM_C_ATV")
	public ItemConsumoAtivo getItemConsumoAtivo() {
		return itemConsumoAtivo;
	}

	public void setItemConsumoAtivo(ItemConsumoAtivo itemConsumoAtivo) {
		this.itemConsumoAtivo = itemConsumoAtivo;
	}

	@Column(name = "tipo_mov_produto_cons")
	@DinamycReportMethods(name = "Tipo Mov Consumo Produto")
	public Short getTipoMovProdutoCons() {
		return tipoMovProdutoCons;
	}

	public void setTipoMovProdutoCons(Short tipoMovProdutoCons) {
		this.tipoMovProdutoCons = tipoMovProdutoCons;
	}

	@Column(name = "valor_unitario", scale = 15, precision = 2, nullable = false)
	@DinamycReportMethods(name = "Valor Unitario")
	public Double getValorUnitario() {
		return valorUnitario;
	}

	public void setValorUnitario(Double valorUnitario) {
		this.valorUnitario = valorUnitario;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_lote_fabricacao")
	@DinamycReportMethods(name = "Lote de Fabricacao")
	@ForeignKey(name ="FK_PROD_PREV_MANUT_LOTE")
	public LoteFabricacao getLoteFabricacao() {
		return loteFabricacao;
	}

	public void setLoteFabricacao(LoteFabricacao loteFabricacao) {
		this.loteFabricacao = loteFabricacao;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_natureza_requisicao")
	@DinamycReportMethods(name = "Natureza de Requisicao")
	@ForeignKey(name ="FK_PROD_PREV_MANUT_NAT_R")
	public NaturezaRequisicao getNaturezaRequisicao() {
		return naturezaRequisicao;
	}

	public void setNaturezaRequisicao(NaturezaRequisicao naturezaRequisicao) {
		this.naturezaRequisicao = naturezaRequisicao;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_item_diagnostico")
	@DinamycReportMethods(name = "Item Diagnostico")
	@ForeignKey(name ="FK_PROD_PREV_MANUT_I_DIAG")
	public DiagnosticoOSAtivoItens getItemDiagnostico() {
		return itemDiagnostico;
	}

	public void setItemDiagnostico(DiagnosticoOSAtivoItens itemDiagnostico) {
		this.itemDiagnostico = itemDiagnostico;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_centro_estoque")
	@DinamycReportMethods(name = "Centro Estoque")
	@ForeignKey(name ="FK_PROD_PREV_MANUT_CENT_ESTOQUE")
	public CentroEstoque getCentroEstoque() {
		return centroEstoque;
	}

	public void setCentroEstoque(CentroEstoque centroEstoque) {
		this.centroEstoque = centroEstoque;
	}
}
