/*
 * Persists one line of a MetaControleGerencial header as a row in meta_controle_ger_linha, pairing
 * a PlanoContaGerencial account with an optional CentroCusto and owning the
 * MetaControleGerLinhaVlr amounts beneath it. As on the accounting side, the annotations sit on
 * the getters, and the amount list is the inverse side of each amount's back-reference. Saves and
 * deletions cascade to the amounts, with orphans removed on flush. Equality rests on the generated
 * id, and toString joins the account and the cost centre for display.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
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

@Entity
@Table(name = "meta_controle_ger_linha")
@QueryClassFinder(name = "Meta Controle Gerencial Linha")
@DinamycReportClass(name = "Meta Controle Gerencial Linha")
public class MetaControleGerLinha implements Serializable {

	private Long identificador;
	private MetaControleGerencial metaControleGerencial;
	private PlanoContaGerencial planoContaGerencial;
	private CentroCusto centroCusto;
	/**
	 * Starts empty, so a new line can take amounts without a null check.
	 */
	private List<MetaControleGerLinhaVlr> valoresLinhas = new ArrayList<MetaControleGerLinhaVlr>();

	/**
	 * The id is drawn from the GEN_meta_controle_ger_linha sequence on persist and stays null
	 * until then.
	 */
	@Id
	@Column(name = "ID_meta_controle_ger_linha", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_meta_controle_ger_linha")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * MetaControleGerLinhaVlr.metaControleGerLinha owns the foreign key, so each amount put here
	 * also needs its setMetaControleGerLinha call. Amounts dropped from the list are deleted when
	 * the session flushes.
	 */
	@OneToMany(mappedBy = "metaControleGerLinha")
	@DinamycReportMethods(name = "Valores")
	@Cascade({org.hibernate.annotations.CascadeType.ALL,
			org.hibernate.annotations.CascadeType.DELETE_ORPHAN})
	public List<MetaControleGerLinhaVlr> getValoresLinhas() {
		return valoresLinhas;
	}

	public void setValoresLinhas(List<MetaControleGerLinhaVlr> valoresLinhas) {
		this.valoresLinhas = valoresLinhas;
	}

	@Override
	public String toString() {
		// Needs a PlanoContaGerencial, because without one this call throws NullPointerException.
		String st = getPlanoContaGerencial().toString();
		// Example: an account printing X with a cost centre named Y gives "X - Y"; with no cost
		// centre the result is just "X".
		if (getCentroCusto() != null)
			st += " - " + getCentroCusto().getNome();
		return st;
	}

	@ManyToOne
	@JoinColumn(name = "id_plano_conta_ger")
	@DinamycReportMethods(name = "Plano conta gerencial")
	@org.hibernate.annotations.ForeignKey(name = "FK_META_CONTROLE_GER_LINHA_PC")
	public PlanoContaGerencial getPlanoContaGerencial() {
		return planoContaGerencial;
	}

	public void setPlanoContaGerencial(PlanoContaGerencial planoContaGerencial) {
		this.planoContaGerencial = planoContaGerencial;
	}

	/**
	 * This side writes the id_meta_controle_ger column, so a line is tied to its header only
	 * through this setter.
	 */
	@ManyToOne
	@JoinColumn(name = "id_meta_controle_ger")
	@DinamycReportMethods(name = "Meta Controle Linha")
	@org.hibernate.annotations.ForeignKey(name = "FK_META_CONTROLE_GER_LINHA_META")
	public MetaControleGerencial getMetaControleGerencial() {
		return metaControleGerencial;
	}

	public void setMetaControleGerencial(
			MetaControleGerencial metaControleGerLinha) {
		this.metaControleGerencial = metaControleGerLinha;
	}

	/**
	 * Matching ids decide equality once both are set; while either id is null, only the same
	 * instance is equal.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof MetaControleGerLinha))
			return false;
		MetaControleGerLinha castOther = (MetaControleGerLinha) other;

		if (this.getIdentificador() != null
				&& castOther.getIdentificador() != null) {
			return new EqualsBuilder().append(this.getIdentificador(),
					castOther.getIdentificador()).isEquals();
		}
		return super.equals(other);
	}

	/**
	 * Hashes the id alone, so an unsaved line's hash changes when the sequence assigns its id.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	/**
	 * May be null, and toString then leaves out the cost-centre suffix.
	 */
	@ManyToOne
	@JoinColumn(name = "id_centro_custo")
	@DinamycReportMethods(name = "Centro Custo")
	@org.hibernate.annotations.ForeignKey(name = "FK_META_CONTROLE_GER_LINHA_CC")
	public CentroCusto getCentroCusto() {
		return centroCusto;
	}

	public void setCentroCusto(CentroCusto centroCusto) {
		this.centroCusto = centroCusto;
	}
}
