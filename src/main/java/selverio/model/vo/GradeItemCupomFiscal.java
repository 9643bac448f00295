/*
 * Maps one row of GRADE_ITEM_CUPOM_FISCAL, the per-grade line of an ItemCupomFiscal. Each row
 * carries quantity, conversion factor, cost and a movement date, together with links to the stock
 * centre, the company and a manufacturing lot. Every association is a lazy many-to-one, and the
 * mapping sits on the getters, so Hibernate goes through the accessors. The four Short fields
 * start at 0 and are stored as plain numbers whose meaning is not defined in this class. Identity
 * in equals and hashCode rests on the sequence-generated id, with a fallback to instance identity
 * before the row is saved.
 */
package selverio.model.vo;

import contatocore.anotations.synchronization.RequiredSync;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.CascadeType;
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

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;
import selverio.anotations.dinamycreports.DinamycReportMethods;

@Entity
@Table(name = "GRADE_ITEM_CUPOM_FISCAL")
@RequiredSync(required = false, generateID = true, grade = true)
@DinamycReportClass(name="Grade Item Cupom Fiscal")
public class GradeItemCupomFiscal implements Serializable {

	private Long identificador;
	private Date dataEntradaSaida;
	/**
	 * The numeric fields start at 0 rather than null, so a freshly built row already has values,
	 * including for valor_custo, whose column is declared non-null.
	 */
	private Short tipoEstoque = 0;
	private Short entradaSaida = 0;
	private Short movimentacaoFisica = 0;
	private Short provisao = 0;
	private Double quantidade = 0.0;
	private Double fatorConversao = 0.0;
	private Double valorCusto = 0.0;
	private GradeCor gradeCor;
	private ItemCupomFiscal itemCupomFiscal;
	private LoteFabricacao loteFabricacao;
	private CentroEstoque centroEstoque;
	private Empresa empresa;

	/**
	 * Hibernate needs a no-argument constructor to instantiate rows it loads.
	 */
	public GradeItemCupomFiscal() {

	}

	/**
	 * Sets only the grade; the parent item, lot, centre and company stay null until they are set.
	 */
	public GradeItemCupomFiscal(GradeCor gradeCor) {
		this.gradeCor = gradeCor;
	}

	/**
	 * Null until the GEN_GRADE_ITEM_CUPOM_FISCAL sequence assigns it at first flush; until then
	 * equals falls back to instance identity.
	 */
	@Id
	@Column(name = "ID_GRADE_ITEM_CUPOM_FISCAL")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_GRADE_ITEM_CUPOM_FISCAL")
	public Long getIdentificador() {
		return identificador;
	}

	/**
	 * Lazy, so this can return a proxy; toString goes through it and needs an open session unless
	 * the grade is already loaded.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_GRADE_cor")
	@ForeignKey(name = "FK_GRADE_ITEM_CF_GRADE_COR")
	public GradeCor getGradeCor() {
		return gradeCor;
	}

	@Column(name = "quantidade", scale = 15, precision = 6)
	public Double getQuantidade() {
		return quantidade;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_ITEM_CUPOM_FISCAL")
	@ForeignKey(name = "FK_GRADE_ITEM_CF_ITEM_CUPOM")
	public ItemCupomFiscal getItemCupomFiscal() {
		return itemCupomFiscal;
	}

	/**
	 * TemporalType.DATE stores only the calendar day, so the time part of the Date is dropped when
	 * the row is saved.
	 */
	@Column(name = "data_entrada_saida")
	@Temporal(TemporalType.DATE)
	public Date getDataEntradaSaida() {
		return dataEntradaSaida;
	}

	@Column(name = "tipo_estoque")
	public Short getTipoEstoque() {
		return tipoEstoque;
	}

	@Column(name = "entrada_saida")
	public Short getEntradaSaida() {
		return entradaSaida;
	}

	@Column(name = "movimentacao_fisica")
	public Short getMovimentacaoFisica() {
		return movimentacaoFisica;
	}

	@Column(name = "fator_conversao", scale = 15, precision = 2)
	public Double getFatorConversao() {
		return fatorConversao;
	}

	@Column(name = "provisao")
	public Short getProvisao() {
		return provisao;
	}

	@Column(name = "valor_custo", scale = 15, precision = 2, nullable = false)
	public Double getValorCusto() {
		return valorCusto;
	}

	/**
	 * Cascading MERGE means merging this row also merges the attached LoteFabricacao, carrying lot
	 * changes made in memory; persisting or deleting the row does not reach the lot.
	 */
	@ManyToOne(fetch = FetchType.LAZY, cascade=CascadeType.MERGE)
	@JoinColumn(name = "id_lote_fabricacao")
	@ForeignKey(name = "FK_1496068047422")
	public LoteFabricacao getLoteFabricacao() {
		return loteFabricacao;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	public void setDataEntradaSaida(Date dataEntradaSaida) {
		this.dataEntradaSaida = dataEntradaSaida;
	}

	public void setTipoEstoque(Short tipoEstoque) {
		this.tipoEstoque = tipoEstoque;
	}

	public void setEntradaSaida(Short entradaSaida) {
		this.entradaSaida = entradaSaida;
	}

	public void setMovimentacaoFisica(Short movimentacaoFisica) {
		this.movimentacaoFisica = movimentacaoFisica;
	}

	public void setProvisao(Short provisao) {
		this.provisao = provisao;
	}

	public void setQuantidade(Double quantidade) {
		this.quantidade = quantidade;
	}

	public void setFatorConversao(Double fatorConversao) {
		this.fatorConversao = fatorConversao;
	}

	public void setValorCusto(Double valorCusto) {
		this.valorCusto = valorCusto;
	}

	public void setGradeCor(GradeCor gradeCor) {
		this.gradeCor = gradeCor;
	}

	public void setItemCupomFiscal(ItemCupomFiscal itemCupomFiscal) {
		this.itemCupomFiscal = itemCupomFiscal;
	}

	public void setLoteFabricacao(LoteFabricacao loteFabricacao) {
		this.loteFabricacao = loteFabricacao;
	}

	@Override
	public String toString() {
		// Shows the grade's colour, or Object's default class@hash text when the grade or its
		// colour is null.
		return (this.getGradeCor() != null && this.getGradeCor().getCor() != null) ? this.getGradeCor().getCor()
				.toString() : super.toString();
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof GradeItemCupomFiscal))
			return false;
		GradeItemCupomFiscal castOther = (GradeItemCupomFiscal) other;
		if ((this.getIdentificador() == null) || (castOther.getIdentificador() == null)) {
			// super is Object here, so two rows that are not both saved are equal only when they
			// are the same instance.
			return super.equals(castOther);
		} else {
			return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
		}
	}

	@Override
	public int hashCode() {
		// Hashes the id alone with HashCodeBuilder's defaults (17, 37): an unsaved row gives 17 ×
		// 37 = 629 and id 5 gives 629 + 5 = 634, so a row put into a hash-based set before saving
		// stays under the old hash afterwards.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	/**
	 * Lazy link to the stock centre of this line, stored in ID_CENTRO_ESTOQUE; it stays null
	 * unless set, and no cascade is declared.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = CentroEstoque.class)
	@JoinColumn(name = "ID_CENTRO_ESTOQUE")
	@ForeignKey(name = "FK_GRADE_ITEM_CUPOM_FISCAL_CENT")
	@DinamycReportMethods(name = "Centro Estoque")
	public CentroEstoque getCentroEstoque() {
		return centroEstoque;
	}

	public void setCentroEstoque(CentroEstoque centroEstoque) {
		this.centroEstoque = centroEstoque;
	}

	/**
	 * Lazy link to the company, stored in ID_EMPRESA, with no cascade, so the Empresa must already
	 * be managed or saved separately.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Empresa.class)
	@JoinColumn(name = "ID_EMPRESA")
	@ForeignKey(name = "FK_GRADE_ITEM_CUPOM_FISCAL_EMPR")
	@DinamycReportMethods(name = "Empresa")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

}
