/*
 * Stores one production cell's part of a made-to-order sale price analysis. It links a
 * CelulaProdutiva to its parent AnalisePrVendaProdEnc and holds the cell's execution hours and
 * forecast value, plus two child lists of material and function items. The children hold the
 * foreign keys, so a caller has to set each child's analisePrVendaProdCelPCPEnc back-reference as
 * well as adding the child to the list. Saving, updating or deleting this entity then cascades to
 * both lists. Equality and hashing follow the database identifier once it exists.
 */
package selverio.model.vo;

import java.io.Serializable;
import java.util.ArrayList;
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

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "anal_pr_venda_prod_cel_enc")
@DinamycReportClass(name = "Analise Preco Venda Produtos Sob Encomenda - Celula")
public class AnalisePrVendaProdCelEnc implements Serializable{

	/**
	 * Null until the entity is saved, when the value comes from the GEN_anal_pr_venda_prod_cel_enc
	 * sequence named on the getter.
	 */
	private Long identificador;
	private CelulaProdutiva celulaProdutiva;
	/**
	 * Both numeric fields start at 0.0, and their setters turn null into 0.0, so neither holds
	 * null for the non-null columns they map to.
	 */
	private Double horasExecucao = 0.0;
	private Double valorPrevisto = 0.0;
	/**
	 * The lists start empty rather than null, so a new instance can be iterated or added to before
	 * anything is loaded or set.
	 */
	private List<AnalisePrVendaProdCelMatEnc> itemMatCelulas = new ArrayList<AnalisePrVendaProdCelMatEnc>();
	private List<AnalisePrVendaProdCelFunEnc> itemFunCelulas = new ArrayList<AnalisePrVendaProdCelFunEnc>();
	private AnalisePrVendaProdEnc analisePrVendaProdPCPEnc;

	
	public AnalisePrVendaProdCelEnc() {

	}

	/**
	 * The mapping annotations sit on the getters, so the provider uses property access. It reads
	 * and writes state through these getters and setters, which means the setters' null handling
	 * also runs when rows are loaded.
	 */
	@Id
	@Column(name = "ID_anal_pr_venda_prod_cel_enc", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_anal_pr_venda_prod_cel_enc")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Lazily fetched: the getter may return an uninitialised proxy that loads the cell on first
	 * use.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_celula_produtiva")
	@DinamycReportMethods(name = "Celula Produtiva")
	@ForeignKey(name = "FK_ANA_PR_VEN_PR_CEL_ENC_CEL")
	public CelulaProdutiva getCelulaProdutiva() {
		return celulaProdutiva;
	}

	public void setCelulaProdutiva(CelulaProdutiva celulaProdutiva) {
		this.celulaProdutiva = celulaProdutiva;
	}

	@Column(name = "horas_execucao", precision = 6, scale = 15, nullable = false)
	@DinamycReportMethods(name = "Horas Execucao")
	public Double getHorasExecucao() {
		return horasExecucao;
	}

	public void setHorasExecucao(Double horasExecucao) {
		// A null argument is stored as 0.0. For example, setHorasExecucao(null) leaves
		// getHorasExecucao() returning 0.0.
		horasExecucao = horasExecucao == null ? 0.0 : horasExecucao;
		this.horasExecucao = horasExecucao;
	}

	@Column(name = "valor_previsto", precision = 6, scale = 15, nullable = false)
	@DinamycReportMethods(name = "Valor Previsto")
	public Double getValorPrevisto() {
		return valorPrevisto;
	}

	public void setValorPrevisto(Double valorPrevisto) {
		// The same null-to-zero rule applies to the forecast value, so setValorPrevisto(null)
		// stores 0.0.
		valorPrevisto = valorPrevisto == null ? 0.0 : valorPrevisto;
		this.valorPrevisto = valorPrevisto;
	}

	@Override
	public String toString() {
		// Falls back to Object's identity string while no identifier has been assigned.
		return this.getIdentificador() != null ? this.getIdentificador().toString() : super.toString();
	}

	@Override
	public boolean equals(Object other) {
		// Identifiers are compared only when both sides have one. Ids 7 and 7 are equal, but id 7
		// against an unsaved instance falls through to Object identity, so it is false unless both
		// are the same reference.
		if (!(other instanceof AnalisePrVendaProdCelEnc)) {
			return false;
		} else if (this.getIdentificador() != null && ((AnalisePrVendaProdCelEnc) other).getIdentificador() != null) {
			AnalisePrVendaProdCelEnc castOther = (AnalisePrVendaProdCelEnc) other;
			return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
		}

		return super.equals(other);
	}

	@Override
	public int hashCode() {
		// Hashes the identifier alone, so two saved instances with the same id hash alike, and
		// every unsaved instance hashes as a null id.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

	/**
	 * This is the inverse side: each material item's analisePrVendaProdCelPCPEnc decides the link.
	 * DELETE_ORPHAN deletes items removed from this list.
	 */
	@OneToMany(mappedBy = "analisePrVendaProdCelPCPEnc")
	@Cascade({ CascadeType.ALL, CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Itens Material")
	public List<AnalisePrVendaProdCelMatEnc> getItemMatCelulas() {
		return itemMatCelulas;
	}

	public void setItemMatCelulas(List<AnalisePrVendaProdCelMatEnc> itemMatCelulas) {
		this.itemMatCelulas = itemMatCelulas;
	}

	/**
	 * Function items follow the same rules as the material list: they are linked through their own
	 * back-reference, cascaded on save and delete, and removed when dropped from the list.
	 */
	@OneToMany(mappedBy = "analisePrVendaProdCelPCPEnc")
	@Cascade({ CascadeType.ALL, CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Funcoes")
	public List<AnalisePrVendaProdCelFunEnc> getItemFunCelulas() {
		return itemFunCelulas;
	}

	public void setItemFunCelulas(List<AnalisePrVendaProdCelFunEnc> itemFunCelulas) {
		this.itemFunCelulas = itemFunCelulas;
	}

	/**
	 * This reference is the owning side of the parent's itensCelulaAnalPreco list, so setting it
	 * is what fills id_analise_pr_venda_pr_enc. It is lazily fetched.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_analise_pr_venda_pr_enc")
	@DinamycReportMethods(name = "Analise Preco Venda Prod Sob Encomenda")
	@ForeignKey(name = "FK_ANA_PR_VEN_PR_CEL_ENC_PR_ENC")
	public AnalisePrVendaProdEnc getAnalisePrVendaProdPCPEnc() {
		return analisePrVendaProdPCPEnc;
	}

	public void setAnalisePrVendaProdPCPEnc(AnalisePrVendaProdEnc analisePrVendaProdPCPEnc) {
		this.analisePrVendaProdPCPEnc = analisePrVendaProdPCPEnc;
	}

}
