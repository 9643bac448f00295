/*
 * Maps one demonstration block of SPED_CONTABIL_DRE under a SpedContabil head, holding a date
 * range, a Short type and the lines that make it up. It is the owning side of the link to its head
 * through ID_SPED_CONTABIL and the inverse side of its own lines, which keep their key in
 * SPED_CONTABIL_DRE_LINHAS. Saving or deleting a block cascades to all its lines, and there is no
 * version column, so concurrent edits are not detected here.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import javax.persistence.CascadeType;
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
import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;
import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

/**
 * JPA entity for table SPED_CONTABIL_DRE.
 */
@Entity
@Table(name = "SPED_CONTABIL_DRE")
@QueryClassFinder(name = "Sped Contabil DRE")
@DinamycReportClass(name = "Sped Contabil DRE")
public class SpedContabilDRE implements Serializable {

	private Long identificador;
	private SpedContabil spedContabil;
	private Date dataInicial;
	private Date dataFinal;
	/**
	 * Starts at 0, so a new block stores 0 unless a setter replaces it.
	 */
	private Short tipoDemBalancete = 0;
	private List<SpedContabilDRELinhas> linhas = new ArrayList<SpedContabilDRELinhas>();

	@Id
	@Column(name = "ID_SPED_CONTABIL_DRE")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_SPED_CONTABIL_DRE")
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "identificador", name = "Identificador")})
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * This property writes ID_SPED_CONTABIL, so it must be set for the block to belong to a head;
	 * adding the block to the head's list alone does not fill the column.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_SPED_CONTABIL")
	@ForeignKey(name = "FK_SPED_CONTAB_DRE_SPED_CONTAB")
	@DinamycReportMethods(name = "Sped Contabil")
	public SpedContabil getSpedContabil() {
		return spedContabil;
	}

	public void setSpedContabil(SpedContabil spedContabil) {
		this.spedContabil = spedContabil;
	}

	/**
	 * TemporalType.DATE keeps only the calendar date; any time of day set on the value is lost
	 * after a database round trip.
	 */
	@Column(name = "DATA_INICIAL")
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data Inicial")
	public Date getDataInicial() {
		return dataInicial;
	}

	public void setDataInicial(Date dataInicial) {
		this.dataInicial = dataInicial;
	}

	@Column(name = "DATA_FINAL")
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data Final")
	public Date getDataFinal() {
		return dataFinal;
	}

	public void setDataFinal(Date dataFinal) {
		this.dataFinal = dataFinal;
	}

	@Column(name = "TIPO_DEM_BALANCETE")
	@DinamycReportMethods(name = "Tipo Dem Balancete")
	public Short getTipoDemBalancete() {
		return tipoDemBalancete;
	}

	public void setTipoDemBalancete(Short tipoDemBalancete) {
		this.tipoDemBalancete = tipoDemBalancete;
	}

	/**
	 * Each line links only through its own spedContabilDRE property, so call
	 * setSpedContabilDRE(this) on it when adding; a line removed from this list is deleted at the
	 * next flush.
	 */
	@OneToMany(mappedBy = "spedContabilDRE", fetch = FetchType.LAZY, cascade = CascadeType.ALL, orphanRemoval = true)
	@DinamycReportMethods(name = "Linhas")
	public List<SpedContabilDRELinhas> getLinhas() {
		return linhas;
	}

	public void setLinhas(List<SpedContabilDRELinhas> linhas) {
		this.linhas = linhas;
	}

	/**
	 * Unsaved instances (null identifier) equal no other object.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof SpedContabilDRE)) {
			return false;
		}
		SpedContabilDRE castOther = (SpedContabilDRE) other;
		if (castOther.getIdentificador() == null) {
			return false;
		}
		return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Identifier only: an unsaved block hashes to 629, and identifier 8 gives 629 + 8 = 637.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	@Override
	public String toString() {
		return String.valueOf(getIdentificador());
	}
}
