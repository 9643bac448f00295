/*
 * Records one training session at the treinamento_cont_sistemas table: the client user, the system
 * module, the date, a grade, a pass/fail status and a related contact link. The four references
 * are plain many-to-one links with no cascade, so they must point at rows that are already
 * persisted. Equality uses the identifier once both sides have one and falls back to object
 * identity otherwise.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;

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
@Table(name = "treinamento_cont_sistemas")
@QueryClassFinder(name = "Treinamento Contato Sistemas")
@DinamycReportClass(name = "Treinamento Contato Sistemas")
public class TreinamentoContSistemas implements Serializable {

	private Long identificador;
	private UsuarioClienteContSistemas usuario;
	private ModuloSistema modulo;
	private Date dataTreinamento;
	/**
	 * Defaults to 0.0 because the NOTA column is non-null.
	 */
	private Double nota = 0.0;
	/**
	 * Set independently of the grade; no code here derives the status from nota.
	 */
	private Short status = 0; //Aprovado 1- Reprovado 0
	private RelPessoaContato relPessoaContato;

	/**
	 * Sequence-generated on persist; the id stays null for new objects, which changes how equals
	 * behaves.
	 */
	@Id
	@Column(name = "id_treinamento_cont_sistemas", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_treinamento_cont_sistemas")
	@DinamycReportMethods(name = "Id. Treinamento Contato Sistemas")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Without a fetch setting a many-to-one loads eagerly, and with no cascade the module must
	 * already exist.
	 */
	@ManyToOne
	@JoinColumn(name = "id_modulo_sistema")
	@DinamycReportMethods(name = "Modulo do Sistema")
	@ForeignKey(name = "FK_TREINAMENTO_CONT_SIST_MODULO")
	public ModuloSistema getModulo() {
		return modulo;
	}

	public void setModulo(ModuloSistema modulo) {
		this.modulo = modulo;
	}

	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_TREINAMENTO")
	@DinamycReportMethods(name = "Data Treinamento")
	public Date getDataTreinamento() {
		return dataTreinamento;
	}

	public void setDataTreinamento(Date dataTreinamento) {
		this.dataTreinamento = dataTreinamento;
	}

	/**
	 * Non-null column, so saving after setNota(null) fails at the database.
	 */
	@Column(name = "NOTA", scale = 15, precision = 2, nullable = false)
	@DinamycReportMethods(name = "Nota")
	public Double getNota() {
		return nota;
	}

	public void setNota(Double nota) {
		this.nota = nota;
	}

	@Column(name = "STATUS")
	@DinamycReportMethods(name = "Status: 0-Reprovado 1-Aprovado")
	public Short getStatus() {
		return status;
	}

	public void setStatus(Short status) {
		this.status = status;
	}

	@ManyToOne
	@JoinColumn(name = "id_rel_pessoa_contato")
	@DinamycReportMethods(name = "Rel. Pessoa Contato")
	@ForeignKey(name = "FK_TREINAMENTO_CONT_SIST_RELAC")
	public RelPessoaContato getRelPessoaContato() {
		return relPessoaContato;
	}

	public void setRelPessoaContato(RelPessoaContato relPessoaContato) {
		this.relPessoaContato = relPessoaContato;
	}

	public String toString() {
		// Object.toString prints the class name plus the hex of hashCode(), and that hash is
		// id-based here, so the text changes when the id is assigned.
		return super.toString();
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof TreinamentoContSistemas)) {
			return false;
		}

		// If either side has no id yet, Object.equals decides, so two distinct unsaved trainings
		// are never equal and an object always equals itself.
		if ((this.getIdentificador() == null) || (((TreinamentoContSistemas) obj).getIdentificador() == null)) {
			return super.equals(obj);
		}

		TreinamentoContSistemas other = (TreinamentoContSistemas) obj;
		return new EqualsBuilder().append(this.getIdentificador(), other.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Uses the id even when null; objects equal by reference still get the same hash, which
		// keeps the contract with equals.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	/**
	 * Eager, non-cascading link to the user who was trained.
	 */
	@ManyToOne
	@JoinColumn(name = "id_usuario_cliente_contato")
	@DinamycReportMethods(name = "Usuario")
	@ForeignKey(name = "FK_TREINAMENTO_CONT_SIST_USUARI")
	public UsuarioClienteContSistemas getUsuario() {
		return usuario;
	}

	public void setUsuario(UsuarioClienteContSistemas usuario) {
		this.usuario = usuario;
	}

}
