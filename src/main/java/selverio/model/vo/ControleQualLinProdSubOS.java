/*
 * Persists the link between one production-line quality check and one production-line sub-order
 * subdivision, in its own table with a generated identifier. The link row holds the foreign key
 * that the parent's controleQualSubOS list is read through. It is saved and deleted by cascade
 * from that parent. Equality and hashing follow the same identifier rules as the parent entity.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "controle_qual_lin_prod_subos")
@QueryClassFinder(name = "Controle Qualidade Linha Producao SubOS")
@DinamycReportClass(name = "Controle Qualidade Linha Producao SubOS")
public class ControleQualLinProdSubOS implements Serializable {

	private Long identificador;
	private ControleQualLinProd controleQualLinProd;
	private SubdivisaoOSProdLinhaProd subosLinProd;

	@Id
	@Column(name = "ID_controle_qual_lin_pr_subos", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_controle_qual_lin_pr_subos")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * This is the join column the parent's mappedBy list reads. It must point to the parent for
	 * the link to appear in that list after a reload.
	 */
	@OneToOne
	@JoinColumn(name = "id_controle_qual_l_prod")
	@DinamycReportMethods(name = "Controle Qualidade Lin Producao")
	@ForeignKey(name = "FK_controle_qual_lin_p_s_c_qual")
	public ControleQualLinProd getControleQualLinProd() {
		return controleQualLinProd;
	}

	public void setControleQualLinProd(ControleQualLinProd controleQualLinProd) {
		this.controleQualLinProd = controleQualLinProd;
	}

	/**
	 * No cascade is declared here, so the referenced subdivision must already be persistent, or be
	 * saved in the same session, before this row is flushed.
	 */
	@OneToOne
	@JoinColumn(name = "id_subdivisao_os_lin_prod")
	@DinamycReportMethods(name = "Subdivisao OS Prod Lin Producao")
	@ForeignKey(name = "FK_controle_qual_lin_p_s_sub_os")
	public SubdivisaoOSProdLinhaProd getSubosLinProd() {
		return subosLinProd;
	}

	public void setSubosLinProd(SubdivisaoOSProdLinhaProd subosLinProd) {
		this.subosLinProd = subosLinProd;
	}

	@Override
	public boolean equals(Object other) {
		if ((this == other)) {
			return true;
		}
		if ((other == null)) {
			return false;
		}
		if (!(other instanceof ControleQualLinProdSubOS)) {
			return false;
		}
		// Identifiers are compared only when both sides are saved; otherwise the check falls back
		// to reference identity.
		if (this.getIdentificador() != null && ((ControleQualLinProdSubOS) other).getIdentificador() != null) {
			ControleQualLinProdSubOS castOther = (ControleQualLinProdSubOS) other;
			return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
		} else {
			return super.equals(other);
		}
	}

	@Override
	public int hashCode() {
		// Every unsaved instance gets the same hash, and the hash changes when the identifier is
		// assigned.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

}
