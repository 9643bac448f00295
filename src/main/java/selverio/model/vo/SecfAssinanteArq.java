/*
 * Maps one row of SECF_ASSINANTE_ARQ: a signer's name, CPF, CRC, phone and email, linked to a
 * FuncaoAssinanteSped and to the SpedEcf it belongs to. The mapping is placed on the getters, so
 * JPA reads and writes through the accessors. toString, equals and hashCode are all keyed on the
 * sequence-generated identificador.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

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

@Table(name = "SECF_ASSINANTE_ARQ")
@Entity
@DinamycReportClass(name = "Funcao Assinante Sped")
public class SecfAssinanteArq implements Serializable{
	
	private Long identificador;
	private String nome;
	private String cpf;
	private String crc;
	private FuncaoAssinanteSped funcaoAssinanteSpedEcf;
	private SpedEcf spedEcf;
	private String telefone;
	private String email;

	/**
	 * Unlike the other columns here, no nullable flag is set, and the value is null until the
	 * provider draws it from GEN_SECF_ASSINANTE_ARQ on persist.
	 */
	@Id
	@Column(name = "ID_SECF_ASSINANTE_ARQ")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_SECF_ASSINANTE_ARQ")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return this.identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	
	/**
	 * The declared length matters only for schema generation; the setter itself does not check the
	 * string's length.
	 */
	@Column(name = "NOME", length = 200)
	@DinamycReportMethods(name = "Nome")
	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}
	
	@Column(name = "CPF", length = 20)
	@DinamycReportMethods(name = "CPF")
	public String getCpf() {
		return cpf;
	}

	public void setCpf(String cpf) {
		this.cpf = cpf;
	}
	
	@Column(name = "CRC", length = 50)
	@DinamycReportMethods(name = "CRC")
	public String getCrc() {
		return crc;
	}

	public void setCrc(String crc) {
		this.crc = crc;
	}
	
	
	/**
	 * Both links are lazy, so either getter may return a proxy that has to be initialised inside
	 * an open session.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = FuncaoAssinanteSped.class)
	@JoinColumn(name = "ID_FUNCAO_ASSINANTE_SPED")
	@DinamycReportMethods(name = "Funcao Assinante Sped Ecf")
	@ForeignKey(name = "FK_SECF_ASSINANTE_ARQ_FUNC")
	public FuncaoAssinanteSped getFuncaoAssinanteSpedEcf() {
		return funcaoAssinanteSpedEcf;
	}

	public void setFuncaoAssinanteSpedEcf(FuncaoAssinanteSped funcaoAssinanteSpedEcf) {
		this.funcaoAssinanteSpedEcf = funcaoAssinanteSpedEcf;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = SpedEcf.class)
	@JoinColumn(name = "ID_SPED_ECF")
	@DinamycReportMethods(name = "Sped ECF")
	@ForeignKey(name = "FK_SECF_ASSINANTE_ARQ_SPED")
	public SpedEcf getSpedEcf() {
		return spedEcf;
	}

	public void setSpedEcf(SpedEcf spedEcf) {
		this.spedEcf = spedEcf;
	}
	
	@Column(name = "TELEFONE", length = 15)
	@DinamycReportMethods(name = "Telefone")
	public String getTelefone() {
		return telefone;
	}

	public void setTelefone(String telefone) {
		this.telefone = telefone;
	}
	
	@Column(name = "EMAIL", length = 80)
	@DinamycReportMethods(name = "Email")
	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	/**
	 * Prints just the identifier once it is set, so an id of 42 gives "42"; before persisting it
	 * falls back to Object.toString.
	 */
	public String toString() {
		return (getIdentificador() != null) ? getIdentificador().toString()
				: super.toString();
	}

	public boolean equals(Object other) {

		if (!(other instanceof SecfAssinanteArq))
			return false;

		// The cast follows the instanceof check, so it cannot fail. Ids decide equality only when
		// both are set; otherwise equality is by reference.
		SecfAssinanteArq castOther = (SecfAssinanteArq) other;

		if (this.getIdentificador() != null
				&& castOther.getIdentificador() != null) {
			return new EqualsBuilder().append(this.getIdentificador(),
					castOther.getIdentificador()).isEquals();
		} else
			return super.equals(other);
	}

	/**
	 * A null identifier gives the builder's fixed result, 629 with the defaults, so all unsaved
	 * instances share one bucket.
	 */
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador())
				.toHashCode();
	}
}
