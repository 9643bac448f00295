/*
 * Maps one row of consulta_nfe_dest_nfe_aut, an authorization entry with its timestamp that joins
 * a document row from consulta_nfe_dest_nfe to the query batch that reported it. The batch link is
 * the owning side of ConsultaNFeDest.nfeAutorizadas, and the document link carries the query
 * fields used to search entries by the document's data. Equality and hashing follow the generated
 * identifier.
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
@Table(name = "consulta_nfe_dest_nfe_aut")
@QueryClassFinder(name = "Consulta NFe Destinadas Autorizadas")
@DinamycReportClass(name = "Consulta NFe Destinadas Autorizadas")
public class ConsultaNFeDestNFeAut implements Serializable {

	private Long identificador;
	private Date dataAutorizacao;
	private ConsultaNFeDestNFe consultaNfeDestNFe;
	private ConsultaNFeDest consultaNFeDest;
	
	/**
	 * Null until the generator named sequence draws a value from GEN_consulta_nfe_dest_nfe_aut on
	 * save.
	 */
	@Id
	@Column(name = "ID_consulta_nfe_dest_nfe_aut")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_consulta_nfe_dest_nfe_aut")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	@Column(name = "data_autorizacao")
	@DinamycReportMethods(name = "Data Autorizacao")
	@Temporal(TemporalType.TIMESTAMP)
	public Date getDataAutorizacao() {
		return dataAutorizacao;
	}

	public void setDataAutorizacao(Date dataAutorizacao) {
		this.dataAutorizacao = dataAutorizacao;
	}

	/**
	 * Matching identifiers decide equality; if either is null the check falls back to
	 * Object.equals.
	 */
	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof ConsultaNFeDestNFeAut))
			return false;
		ConsultaNFeDestNFeAut vo = (ConsultaNFeDestNFeAut) obj;
		if ((this.getIdentificador() != null) && (vo.getIdentificador() != null)) {
			return new EqualsBuilder().append(this.getIdentificador(), vo.getIdentificador()).isEquals();
		} else {
			return super.equals(obj);
		}
	}

	/**
	 * Hash changes once the id is assigned, so put entries in hash-based sets only after saving.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

	/**
	 * Each query path reaches through this link into ConsultaNFeDestNFe, and each size equals that
	 * column's length: chave 44, CPF/CNPJ 14, state registration 15, note number 9, issuer 255. No
	 * cascade, so the document row must exist first.
	 */
	@ManyToOne
	@JoinColumn(name = "id_consulta_nfe_dest_nfe")
	@DinamycReportMethods(name = "Consulta NFe Destinadas NFe")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "consultaNfeDestNFe.chNFe", name = "Chave NFe",size = 44),@QueryFieldFinder(field = "consultaNfeDestNFe.CNPJCpf", name = "CPF/CNPJ",size = 14),@QueryFieldFinder(field = "consultaNfeDestNFe.inscEst", name = "Insc. Estadual",size = 15),@QueryFieldFinder(field = "consultaNfeDestNFe.nrNota", name = "Nr. Nota",size = 9),@QueryFieldFinder(field = "consultaNfeDestNFe.nomeEmitente", name = "Emitente",size = 255)})
	@ForeignKey(name="FK_cons_nfe_dest_nfe")
	public ConsultaNFeDestNFe getConsultaNfeDestNFe() {
		return consultaNfeDestNFe;
	}

	public void setConsultaNfeDestNFe(ConsultaNFeDestNFe consultaNfeDestNFe) {
		this.consultaNfeDestNFe = consultaNfeDestNFe;
	}

	/**
	 * This column is what ConsultaNFeDest.nfeAutorizadas reads, so an entry only appears in a
	 * batch's list after this setter is called with that batch.
	 */
	@ManyToOne
	@JoinColumn(name="ID_CONSULTA_NFE_DEST")
	@ForeignKey(name="FK_cons_nfe_dest_aut_cons_nf")
	@DinamycReportMethods(name = "Consulta NFe Destinadas NFe")
	public ConsultaNFeDest getConsultaNFeDest() {
		return consultaNFeDest;
	}

	public void setConsultaNFeDest(ConsultaNFeDest consultaNFeDest) {
		this.consultaNFeDest = consultaNFeDest;
	}

	

}
