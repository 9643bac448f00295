/*
 * Persists one line of a MetaControleContabil header as a row in meta_controle_cont_linha, tying a
 * PlanoConta account to that header and owning a list of MetaControleContLinhaVlr amounts. The
 * persistence annotations sit on the getters, so the JPA provider reads and writes state through
 * these accessors rather than the fields. The amount list is the inverse side of each amount's
 * back-reference, and saves, updates and deletions cascade from this line to its amounts. A short
 * tipoValor code picks the label that toString prints before the account.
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
@Table(name = "meta_controle_cont_linha")
@QueryClassFinder(name = "Meta Controle Contabil Linha")
@DinamycReportClass(name = "Meta Controle Contabil Linha")
public class MetaControleContLinha implements Serializable {

	private Long identificador;
	private MetaControleContabil metaControleContabil;
	private PlanoConta planoContaContabil;
	/**
	 * Holds a numeric kind code that toString turns into a label; the constructor sets it to 0.
	 */
	private Short tipoValor;
	/**
	 * Starts as an empty list, so a new line can take amounts without a null check unless a caller
	 * later passes null to setValoresLinhas.
	 */
	private List<MetaControleContLinhaVlr> valoresLinhas = new ArrayList<MetaControleContLinhaVlr>();

	public MetaControleContLinha() {
		super();
		// A new line starts with code 0, which toString labels Debito.
		tipoValor = (short) 0;
	}

	/**
	 * The id is drawn from the GEN_meta_controle_cont_linha sequence on persist and stays null
	 * until then; equals and hashCode both depend on that.
	 */
	@Id
	@Column(name = "ID_meta_controle_cont_linha", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_meta_controle_cont_linha")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Because of mappedBy, MetaControleContLinhaVlr.metaControleContLinha owns the foreign key, so
	 * an amount added here without its setMetaControleContLinha call gets no link column.
	 * DELETE_ORPHAN deletes amounts dropped from this list when the session flushes.
	 */
	@OneToMany(mappedBy = "metaControleContLinha")
	@DinamycReportMethods(name = "Valores")
	@Cascade({org.hibernate.annotations.CascadeType.ALL,
			org.hibernate.annotations.CascadeType.DELETE_ORPHAN})
	public List<MetaControleContLinhaVlr> getValoresLinhas() {
		return valoresLinhas;
	}

	public void setValoresLinhas(List<MetaControleContLinhaVlr> valoresLinhas) {
		this.valoresLinhas = valoresLinhas;
	}

	@Override
	public String toString() {
		String st = "";
		// Example: code 2 with an account printing X gives "Saldo Ant.: X"; code 1 gives "Credito:
		// X"; null or any code other than 0, 1 or 2 falls to "Saldo Atual: X".
		if (this.getTipoValor() != null && getTipoValor().equals((short) 1))
			st = "Credito: ";
		else if (this.getTipoValor() != null
				&& getTipoValor().equals((short) 0))
			st = "Debito: ";
		else if (this.getTipoValor() != null && getTipoValor().equals((short) 2))
			st = "Saldo Ant.: ";
		else
			st = "Saldo Atual: ";
		// Needs a PlanoConta to be set, because with none this dereference throws
		// NullPointerException.
		st += this.getPlanoConta().toString();
		return st;
	}

	@ManyToOne
	@JoinColumn(name = "id_plano_conta")
	@DinamycReportMethods(name = "Plano conta")
	@org.hibernate.annotations.ForeignKey(name = "FK_META_CONT_CONT_LINHA_PC")
	public PlanoConta getPlanoConta() {
		return planoContaContabil;
	}

	public void setPlanoConta(PlanoConta planoConta) {
		this.planoContaContabil = planoConta;
	}

	@ManyToOne
	@JoinColumn(name = "id_meta_controle_cont")
	@DinamycReportMethods(name = "Meta Controle Linha")
	@org.hibernate.annotations.ForeignKey(name = "FK_META_CONT_CONT_LINHA_META_C")
	public MetaControleContabil getMetaControleContabil() {
		return metaControleContabil;
	}

	public void setMetaControleContabil(
			MetaControleContabil metaControleLinha) {
		this.metaControleContabil = metaControleLinha;
	}

	/**
	 * When both ids are assigned, equality is id equality; if either is still null it falls back
	 * to Object identity, so two unsaved lines are equal only if they are the same instance.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof MetaControleContLinha))
			return false;
		MetaControleContLinha castOther = (MetaControleContLinha) other;

		if (this.getIdentificador() != null
				&& castOther.getIdentificador() != null) {
			return new EqualsBuilder().append(this.getIdentificador(),
					castOther.getIdentificador()).isEquals();
		}
		return super.equals(other);
	}

	/**
	 * Hashes the id alone, so the hash changes when the sequence assigns an id, and all unsaved
	 * lines share the hash of a null id.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	/**
	 * The column allows null, and toString covers that case with its last branch.
	 */
	@Column(name = "tipo_valor")
	@DinamycReportMethods(name = "Tipo Valor")
	public Short getTipoValor() {
		return tipoValor;
	}

	public void setTipoValor(Short tipoValor) {
		this.tipoValor = tipoValor;
	}
}
