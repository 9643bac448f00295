/*
 * Records the cancellation of a destined NFe in consulta_nfe_dest_nfe_canc: a cancellation
 * timestamp plus two many-to-one links, one to a ConsultaNFeDestNFe and one to a ConsultaNFeDest.
 * Mappings sit on the getters, so the provider goes through the property methods. equals and
 * hashCode rely on the identificador generated from the GEN_consulta_nfe_dest_nfe_canc sequence.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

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
@Table(name = "consulta_nfe_dest_nfe_canc")
@QueryClassFinder(name = "Consulta NFe Destinadas Canceladas")
@DinamycReportClass(name = "Consulta NFe Destinadas Canceladas")
public class ConsultaNFeDestNFeCanc implements Serializable {

	private Long identificador;
	private Date dataCancelamento;
	private ConsultaNFeDestNFe consultaNFeDestNFe;
	private ConsultaNFeDest consultaNFeDest;

	public ConsultaNFeDestNFeCanc() {
	}

	/**
	 * Stays null until the provider persists the row and takes a value from the sequence; at that
	 * point equals and hashCode switch from identity-based to id-based results.
	 */
	@Id
	@Column(name = "ID_consulta_nfe_dest_nfe_canc")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_consulta_nfe_dest_nfe_canc")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Column(name = "data_cancelamento")
	@DinamycReportMethods(name = "Data Autorizacao")
	@Temporal(TemporalType.TIMESTAMP)
	public Date getDataCancelamento() {
		return dataCancelamento;
	}

	public void setDataCancelamento(Date dataAutorizacao) {
		this.dataCancelamento = dataAutorizacao;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof ConsultaNFeDestNFeCanc))
			return false;
		ConsultaNFeDestNFeCanc vo = (ConsultaNFeDestNFeCanc) obj;
		// When both ids are set they alone decide equality. Otherwise an instance is equal only to
		// itself.
		if (this.getIdentificador() != null && vo.getIdentificador() != null)
			return new EqualsBuilder().append(this.getIdentificador(), vo.getIdentificador()).isEquals();
		else
			return super.equals(obj);
	}

	@Override
	public int hashCode() {
		// An unsaved instance hashes to the builder's constant for a null id, so all unsaved
		// cancellations share one hash value.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

	/**
	 * The query-finder paths start with consultaNFeDestNFe, the property name of this getter.
	 * Through them a search reaches the key, CPF/CNPJ, state registration, note number and issuer
	 * of the linked NFe.
	 */
	@ManyToOne
	@JoinColumn(name = "id_consulta_nfe_dest_nfe")
	@DinamycReportMethods(name = "NFe destinada")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "consultaNFeDestNFe.chNFe", name = "Chave NFe", size = 44),
			@QueryFieldFinder(field = "consultaNFeDestNFe.CNPJCpf", name = "CPF/CNPJ", size = 14),
			@QueryFieldFinder(field = "consultaNFeDestNFe.inscEst", name = "Insc. Estadual", size = 15),
			@QueryFieldFinder(field = "consultaNFeDestNFe.nrNota", name = "Nr. Nota", size = 9),
			@QueryFieldFinder(field = "consultaNFeDestNFe.nomeEmitente", name = "Emitente", size = 255) })
	@ForeignKey(name = "FK_cons_nfe_d_canc_cons_nfe")
	public ConsultaNFeDestNFe getConsultaNFeDestNFe() {
		return consultaNFeDestNFe;
	}

	public void setConsultaNFeDestNFe(ConsultaNFeDestNFe consultaNFeDestNFe) {
		this.consultaNFeDestNFe = consultaNFeDestNFe;
	}

	/**
	 * This foreign key is set separately from the NFe link above, and the class does not check the
	 * two links against each other.
	 */
	@ManyToOne
	@JoinColumn(name = "ID_CONSULTA_NFE_DEST")
	@DinamycReportMethods(name = "Consulta NFe Destinadas NFe")
	@ForeignKey(name = "FK_cons_nfe_d_canc_cons_nfe_des")
	public ConsultaNFeDest getConsultaNFeDest() {
		return consultaNFeDest;
	}

	public void setConsultaNFeDest(ConsultaNFeDest consultaNFeDest) {
		this.consultaNFeDest = consultaNFeDest;
	}	

}
