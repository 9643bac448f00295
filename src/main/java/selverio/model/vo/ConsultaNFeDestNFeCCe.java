/*
 * Maps one row of consulta_nfe_dest_nfe_cce: a correction text with its NSU, issue and
 * authorization dates and sequence number, linked many-to-one to a ConsultaNFeDestNFe. Mapping
 * annotations sit on the getters, so the JPA provider reads and writes state through the
 * getter/setter pairs. Identity is the generated identificador: equals and hashCode depend only on
 * it, and it is drawn from the GEN_consulta_nfe_dest_nfe_cce sequence when the entity is
 * persisted.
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
@Table(name="consulta_nfe_dest_nfe_cce")
@QueryClassFinder(name = "Consulta NFe Destinadas Autorizadas CCe")
@DinamycReportClass(name = "Consulta NFe Destinadas Autorizadas CCe")
public class ConsultaNFeDestNFeCCe implements Serializable {

	private Long identificador;
	private String nsuDocFiscal;
	/**
	 * Held as text of up to 10 characters, unlike dataAutorizacao, which is a timestamp; nothing
	 * here parses or checks its format.
	 */
	private String dataEmissao;
	private Date dataAutorizacao;
	private String nrSequencial;
	/**
	 * Correction text; its column allows up to 1000 characters.
	 */
	private String correcao;
	private ConsultaNFeDestNFe consultaNFeDest;

	public ConsultaNFeDestNFeCCe() {
	}

	@Id
	@Column(name = "ID_consulta_nfe_dest_nfe_cce")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_consulta_nfe_dest_nfe_cce")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Column(name = "numero_nsu_doc_fiscal", length = 20)
	@DinamycReportMethods(name = "Numero NSU")
	public String getNsuDocFiscal() {
		return nsuDocFiscal;
	}

	public void setNsuDocFiscal(String nsuDocFiscal) {
		this.nsuDocFiscal = nsuDocFiscal;
	}

	@Column(name = "data_emissao", length = 10)
	@DinamycReportMethods(name = "Data Emissao")
	public String getDataEmissao() {
		return dataEmissao;
	}

	public void setDataEmissao(String dataEmissao) {
		this.dataEmissao = dataEmissao;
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

	@Override
	public boolean equals(Object obj) {
		// instanceof also rejects null, so equals(null) returns false.
		if (!(obj instanceof ConsultaNFeDestNFeCCe))
			return false;
		ConsultaNFeDestNFeCCe vo = (ConsultaNFeDestNFeCCe) obj;
		// Ids decide only when both sides have one. If either id is null the comparison falls back
		// to Object identity, so two unsaved instances with the same data are still unequal.
		if (this.getIdentificador() != null && vo.getIdentificador() != null){
			return new EqualsBuilder().append(this.getIdentificador(), vo.getIdentificador()).isEquals();
		}else{
			return super.equals(obj);
		}
	}

	@Override
	public int hashCode() {
		// Only the id feeds the hash. Every instance whose id is still null gets the same constant
		// from the builder, and the value changes once the id is assigned at persist time.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

	@Column(name = "nr_sequencial", length = 10)
	@DinamycReportMethods(name = "Nr sequencial")
	public String getNrSequencial() {
		return nrSequencial;
	}

	public void setNrSequencial(String nrSequencial) {
		this.nrSequencial = nrSequencial;
	}

	@Column(name = "correcao", length = 1000)
	@DinamycReportMethods(name = "Correcao")
	public String getCorrecao() {
		return correcao;
	}
	
	public void setCorrecao(String correcao) {
		this.correcao = correcao;
	}

	/**
	 * The query-finder paths start with consultaNFeDest, which must match this getter's property
	 * name. Each label carries its own size, for example 44 for the key, 14 for CPF/CNPJ and 9 for
	 * the note number.
	 */
	@ManyToOne
	@JoinColumn(name = "id_consulta_nfe_dest_nfe")
	@DinamycReportMethods(name = "Consulta NFe Destinadas Autorizadas")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "consultaNFeDest.chNFe", name = "Chave NFe", size = 44),
			@QueryFieldFinder(field = "consultaNFeDest.CNPJCpf", name = "CPF/CNPJ", size = 14), @QueryFieldFinder(field = "consultaNFeDest.inscEst", name = "Insc. Estadual", size = 15),
			@QueryFieldFinder(field = "consultaNFeDest.nrNota", name = "Nr. Nota", size = 9), @QueryFieldFinder(field = "consultaNFeDest.nomeEmitente", name = "Emitente", size = 255) })
	@ForeignKey(name="FK_cons_nfe_d_cce_cons_nfe_dest")
	public ConsultaNFeDestNFe getConsultaNFeDest() {
		return consultaNFeDest;
	}

	public void setConsultaNFeDest(ConsultaNFeDestNFe consultaNFeDest) {
		this.consultaNFeDest = consultaNFeDest;
	}

}
