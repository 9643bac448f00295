/*
 * Records one cost-composition entry. It links a FaseProdutiva, GradeCor, ItemComunicadoProducao,
 * Colaborador, CentroEstoque and LoteFabricacao to an initial value, a real value, a reference
 * date and a reference quantity in item_composicao_custo. Its many-to-one links give no fetch
 * type, so JPA's eager default applies and loading a row also loads each referenced entity. When
 * no id is assigned yet, equality and toString fall back to Object identity.
 */
package selverio.model.vo;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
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
@Table(name = "item_composicao_custo")
@DinamycReportClass(name = "Item Composicao Custo")
public class ItemComposicaoCusto implements Serializable{

	
	private Long identificador;
	private FaseProdutiva faseProdutiva;
	private GradeCor gradeCor;
	private ItemComunicadoProducao itemComProducao;
	/**
	 * valorInicial, valorReal and quantidadeRef start at zero. Because quantidade_ref is not
	 * nullable, this default lets a new row be saved without setting it.
	 */
	private Double valorInicial = 0D;
	private Double valorReal = 0D;
	private Colaborador colaborador;
	private Date dataReferencia;
	private Double quantidadeRef = 0D;
	private CentroEstoque centroEstoque;
	private LoteFabricacao loteFabricacao;
	
	/**
	 * The id is null until the row is inserted, and equals, hashCode and toString below all branch
	 * on that.
	 */
	@Id
	@Column(name = "ID_item_composicao_custo")
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_item_composicao_custo")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}
	
	
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	/**
	 * JoinColumn leaves id_grade_cor nullable, so this link is optional.
	 */
	@ManyToOne
	@JoinColumn(name = "id_grade_cor")
	@ForeignKey(name = "PK_ITEM_COMP_CUSTO_GR_COR")
	@DinamycReportMethods(name = "Grade Cor")
	public GradeCor getGradeCor() {
		return gradeCor;
	}
	
	public void setGradeCor(GradeCor gradeCor) {
		this.gradeCor = gradeCor;
	}
	
	@ManyToOne
	@JoinColumn(name = "id_item_comunicado_prod")
	@ForeignKey(name = "PK_ITEM_COMP_CUSTO_IT_PROD")
	@DinamycReportMethods(name = "Item Comunicado Prod.")
	public ItemComunicadoProducao getItemComProducao() {
		return itemComProducao;
	}
	
	public void setItemComProducao(ItemComunicadoProducao itemComProducao) {
		this.itemComProducao = itemComProducao;
	}
	
	@Column(name = "valor_inicial", scale = 15, precision = 10)
	@DinamycReportMethods(name = "Valor Inicial")
	public Double getValorInicial() {
		return valorInicial;
	}
	
	public void setValorInicial(Double valorInicial) {
		this.valorInicial = valorInicial;
	}
	
	@Column(name = "valor_real", scale = 15, precision = 10)
	@DinamycReportMethods(name = "Valor Real")
	public Double getValorReal() {
		return valorReal;
	}
	
	public void setValorReal(Double valorReal) {
		this.valorReal = valorReal;
	}

	@ManyToOne
	@JoinColumn(name = "id_fase_produtiva")
	@DinamycReportMethods(name = "Fase Produtiva")
	@ForeignKey(name = "PK_ITEM_COMP_CUSTO_FASE_PR")
	public FaseProdutiva getFaseProdutiva() {
		return faseProdutiva;
	}
	
	public void setFaseProdutiva(FaseProdutiva faseProdutiva) {
		this.faseProdutiva = faseProdutiva;
	}
	
	@ManyToOne
	@JoinColumn(name = "id_colaborador")
	@ForeignKey(name = "FK_ITEM_COMPOSICAO_CUSTO_COLAB")
	@DinamycReportMethods(name = "Colaborador")
	public Colaborador getColaborador() {
		return colaborador;
	}
	
	public void setColaborador(Colaborador colaborador) {
		this.colaborador = colaborador;
	}
	
	/**
	 * The column is not nullable and stores only the date, so a Date must be set before saving and
	 * its time of day is discarded.
	 */
	@DinamycReportMethods(name = "Data Referencia")
	@Column(name = "data_referencia", nullable = false)
	@Temporal(TemporalType.DATE)
	public Date getDataReferencia() {
		return dataReferencia;
	}
	
	public void setDataReferencia(Date dataReferencia) {
		this.dataReferencia = dataReferencia;
	}
	
	@DinamycReportMethods(name = "Quantidade Ref.")
	@Column(name = "quantidade_ref", scale = 15, precision = 6, nullable = false)
	public Double getQuantidadeRef() {
		return quantidadeRef;
	}

	public void setQuantidadeRef(Double quantidadeRef) {
		this.quantidadeRef = quantidadeRef;
	}
	
	/**
	 * Unlike the salary-complement entities, this compares ids only when both are assigned. If
	 * either id is null, the check falls through to Object identity, so two distinct unsaved
	 * instances are unequal while an instance still equals itself.
	 */
	@Override
	public boolean equals(Object object) {
		if (!(object instanceof ItemComposicaoCusto)) {
			return false;
		}
		ItemComposicaoCusto other = (ItemComposicaoCusto) object;
		if (other == null) {
			return false;
		}
		if (this.getIdentificador() != null && other.getIdentificador() != null) {
			return new EqualsBuilder().append(this.getIdentificador(), other.getIdentificador()).isEquals();
		}
		// super is Object here, so this is a reference comparison: a saved row and an unsaved copy
		// with the same data are not equal.
		return super.equals(other);
	}
	
	/**
	 * Every instance without an id hashes to 629 (17 times 37). This stays consistent with the
	 * identity fallback, because equal objects still share a hash. Id 12 gives 629 + 12 = 641.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}
	
	/**
	 * Once the id is assigned this prints it, for example "12"; before that it falls back to
	 * Object's class-name@hash text.
	 */
	@Override
	public String toString() {
		if (this.getIdentificador() != null)
			return this.getIdentificador().toString();
		return super.toString();
	}
	
	@ManyToOne
	@JoinColumn(name = "id_centro_estoque")
	@DinamycReportMethods(name = "Centro Estoque")
	@ForeignKey(name = "FK_ITEM_COMPOSICAO_CUS_CEN_EST")
	public CentroEstoque getCentroEstoque() {
		return centroEstoque;
	}

	public void setCentroEstoque(CentroEstoque centroEstoque) {
		this.centroEstoque = centroEstoque;
	}
	
	@ManyToOne
	@JoinColumn(name = "id_lote_fabricacao")
	@DinamycReportMethods(name = "Lote Fabricacao")
	@ForeignKey(name = "FK_ITEM_COMPOSICAO_CUS_LOTE")
	public LoteFabricacao getLoteFabricacao() {
		return loteFabricacao;
	}

	public void setLoteFabricacao(LoteFabricacao loteFabricacao) {
		this.loteFabricacao = loteFabricacao;
	}

}
