/*
 * Maps one row of cte_ordem_coleta attached to a Cte: its number, serie, issue date and the
 * issuing Pessoa, all nullable columns. Many rows can point at one Cte, and both the Pessoa and
 * Cte links load lazily and are not cascaded. Equality and hashing key on the generated
 * identifier, falling back to object identity while it is null.
 */
package selverio.model.vo;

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

/**
 * identificador: gen_cte_ordem_coleta
 */
@Entity
@Table(name = "cte_ordem_coleta")
@DinamycReportClass(name = "Ordem de Coleta Cte")
public class CteOrdemColeta implements Serializable {

	private Long identificador;
	private Long numeroOC;
	private String serie;
	/**
	 * Mapped with TemporalType.DATE, so only the day survives a save. A value set with a time of
	 * day, such as 14:30, reads back at the start of that date.
	 */
	private Date dataEmissaoOC;
	private Cte cte;
	private Pessoa emissorOC;
	
	public CteOrdemColeta() {
	}

	@Id
	@Column(name = "id_cte_ordem_coleta")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "gen_cte_ordem_coleta")
	@DinamycReportMethods(name = "Id. Ordem Coleta")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * A Long with no range check. Null is allowed because the column does not declare nullable =
	 * false.
	 */
	@Column(name = "numero_oc")
	@DinamycReportMethods(name = "Nr. Ordem Coleta")
	public Long getNumeroOC() {
		return numeroOC;
	}

	public void setNumeroOC(Long numeroOC) {
		this.numeroOC = numeroOC;
	}

	@Temporal(TemporalType.DATE)
	@Column(name = "data_emissao_oc")
	@DinamycReportMethods(name = "Data Emissão Ordem Coleta")
	public Date getDataEmissaoOC() {
		return dataEmissaoOC;
	}

	public void setDataEmissaoOC(Date dataEmissaoOC) {
		this.dataEmissaoOC = dataEmissaoOC;
	}

	@ManyToOne(targetEntity = Pessoa.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "id_emissor_oc")
	@DinamycReportMethods(name = "Emissor Ordem Coleta")
	@ForeignKey(name="FK_cte_oc_col_emissor_oc")
	public Pessoa getEmissorOC() {
		return emissorOC;
	}

	public void setEmissorOC(Pessoa emissorOC) {
		this.emissorOC = emissorOC;
	}
	
	@Override
	public boolean equals(Object obj) {
				
		if (!(obj instanceof CteOrdemColeta)) {
			return false;
		}
		
		CteOrdemColeta vo = (CteOrdemColeta) obj;
		
		// With both identifiers set, only they are compared, so two objects for the same row are
		// equal even if other fields differ. Otherwise equality is reference identity.
		if(this.getIdentificador() != null && vo.getIdentificador() != null) {		
			return new EqualsBuilder().append(this.getIdentificador(), vo.getIdentificador()).isEquals();
		} else {
			return super.equals(obj);
		}
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

	@DinamycReportMethods(name = "Serie")
	@Column(name = "SERIE", length = 3)
	public String getSerie() {
		return serie;
	}

	public void setSerie(String serie) {
		this.serie = serie;
	}

	@ManyToOne(targetEntity = Cte.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "id_cte")
	@DinamycReportMethods(name = "Cte")	
	@ForeignKey(name="FK_cte_oc_col_cte")
	public Cte getCte() {
		return cte;
	}

	public void setCte(Cte cte) {
		this.cte = cte;
	}
}
