/*
 * Maps one seal number of a Cte to a row of cte_lacres, with many rows per Cte through the lazy
 * id_cte link. Identity follows the generated identifier: two instances are equal by identifier
 * when both have one, and otherwise only when they are the same object.
 */
package selverio.model.vo;

import java.io.Serializable;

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

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

/**
 * identificador: gen_cte_lacres
 */
@Entity
@Table(name = "cte_lacres")
@DinamycReportClass(name = "Cte Lacres")
public class CteLacres implements Serializable {

	private Long identificador;
	private String numeroLacre;
	private Cte cte;
	
	public CteLacres() {
	}

	@Id
	@Column(name = "id_cte_lacres")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "gen_cte_lacres")
	@DinamycReportMethods(name = "Id. Lacres")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	@Column(name = "numero_lacre", length = 20)
	@DinamycReportMethods(name = "Nr. Lacre")
	public String getNumeroLacre() {
		return numeroLacre;
	}

	public void setNumeroLacre(String numeroLacre) {
		this.numeroLacre = numeroLacre;
	}

	/**
	 * Unlike the other mapped properties, this link carries no report annotation. It loads the Cte
	 * lazily, so reading it outside an open session can fail.
	 */
	@ManyToOne(targetEntity = Cte.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "id_cte")
	@ForeignKey(name="FK_cte_lacres_cte")
	public Cte getCte() {
		return cte;
	}

	public void setCte(Cte cte) {
		this.cte = cte;
	}

	@Override
	public boolean equals(Object obj) {
				
		if (!(obj instanceof CteLacres)) {
			return false;
		}
		
		CteLacres vo = (CteLacres) obj;
		
		// An unsaved seal has a null identifier, so it falls back to reference equality. It is
		// never equal to a saved seal with the same number.
		if(this.getIdentificador() != null && vo.getIdentificador() != null) {		
			return new EqualsBuilder().append(this.getIdentificador(), vo.getIdentificador()).isEquals();
		} else {
			return super.equals(obj);
		}
	}

	@Override
	public int hashCode() {
		// Hashes only the identifier, which matches equals for saved instances.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

}
