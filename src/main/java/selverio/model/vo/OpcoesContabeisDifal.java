/*
 * Maps OPCOES_CONTABEIS_DIFAL, the child rows of an OpcoesContabeis settings record; each row
 * pairs a UnidadeFederativa with a Pessoa, a PlanoConta, a PlanoContaGerencial and a day number.
 * The link to the parent through ID_OPCOES_CONTABEIS is the owning side of the parent's list, so
 * this field decides which parent a row belongs to when saved. All links load lazily, and equals,
 * hashCode and toString use only the id from GEN_OPCOES_CONTABEIS_DIFAL.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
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
import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;
import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

/**
 * JPA entity for table OPCOES_CONTABEIS_DIFAL.
 */
@Entity
@Table(name = "OPCOES_CONTABEIS_DIFAL")
@QueryClassFinder(name = "Opcoes Contabeis Difal")
@DinamycReportClass(name = "Opcoes Contabeis Difal")
public class OpcoesContabeisDifal implements Serializable {

	private Long identificador;
	/**
	 * Must be set to the parent for the row to be saved under it; adding the row to the parent's
	 * list alone does not write ID_OPCOES_CONTABEIS.
	 */
	private OpcoesContabeis opcoesContabeis;
	private UnidadeFederativa uf;
	private Pessoa pessoa;
	private PlanoConta planoConta;
	private PlanoContaGerencial planoGerencial;
	/**
	 * Defaults to 1 on a new object; the setter accepts any Short, including null, with no range
	 * check.
	 */
	private Short diaDifal = 1;

	@Id
	@Column(name = "ID_OPCOES_CONTABEIS_DIFAL")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_OPCOES_CONTABEIS_DIFAL")
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "identificador", name = "Identificador")})
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Owning side of the parent link; the parent's list is read from this column.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_OPCOES_CONTABEIS")
	@ForeignKey(name = "FK_OPC_CONTA_DIFAL_OPCOES_CONTA")
	@DinamycReportMethods(name = "Opcoes Contabeis")
	public OpcoesContabeis getOpcoesContabeis() {
		return opcoesContabeis;
	}

	public void setOpcoesContabeis(OpcoesContabeis opcoesContabeis) {
		this.opcoesContabeis = opcoesContabeis;
	}

	/**
	 * The state is fetched lazily through ID_UF.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_UF")
	@ForeignKey(name = "FK_OPCOES_CONTABEIS_DIFAL_UF")
	@DinamycReportMethods(name = "Uf")
	public UnidadeFederativa getUf() {
		return uf;
	}

	public void setUf(UnidadeFederativa uf) {
		this.uf = uf;
	}

	/**
	 * The person is fetched lazily through ID_PESSOA.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_PESSOA")
	@ForeignKey(name = "FK_OPCOES_CONTABE_DIFAL_PESSOA")
	@DinamycReportMethods(name = "Pessoa")
	public Pessoa getPessoa() {
		return pessoa;
	}

	public void setPessoa(Pessoa pessoa) {
		this.pessoa = pessoa;
	}

	/**
	 * The account-plan entry is fetched lazily through ID_PLANO_CONTA.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_PLANO_CONTA")
	@ForeignKey(name = "FK_OPC_CONTA_DIFAL_PLANO_CONTA")
	@DinamycReportMethods(name = "Plano Conta")
	public PlanoConta getPlanoConta() {
		return planoConta;
	}

	public void setPlanoConta(PlanoConta planoConta) {
		this.planoConta = planoConta;
	}

	/**
	 * The management-plan entry is fetched lazily through ID_PLANO_GERENCIAL.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_PLANO_GERENCIAL")
	@ForeignKey(name = "FK_OPC_CONTA_DIFAL_PLANO_GEREN")
	@DinamycReportMethods(name = "Plano Gerencial")
	public PlanoContaGerencial getPlanoGerencial() {
		return planoGerencial;
	}

	public void setPlanoGerencial(PlanoContaGerencial planoGerencial) {
		this.planoGerencial = planoGerencial;
	}

	/**
	 * Stored as given in DIA_DIFAL; the default of 1 applies only if no value was set before
	 * insert.
	 */
	@Column(name = "DIA_DIFAL")
	@DinamycReportMethods(name = "Dia Difal")
	public Short getDiaDifal() {
		return diaDifal;
	}

	public void setDiaDifal(Short diaDifal) {
		this.diaDifal = diaDifal;
	}

	/**
	 * Unsaved instances (null identifier) equal no other object.
	 */
	@Override
	public boolean equals(Object other) {
		// Null or any other type returns false here.
		if (!(other instanceof OpcoesContabeisDifal)) {
			return false;
		}
		OpcoesContabeisDifal castOther = (OpcoesContabeisDifal) other;
		// Rejects an unsaved argument, so a new row is never equal to anything, not even itself.
		if (castOther.getIdentificador() == null) {
			return false;
		}
		// Equal only on matching ids: a row with id 6 equals any other row with id 6 regardless of
		// state or day.
		return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Hash from the id alone, consistent with equals; it changes when persist assigns the id.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	@Override
	public String toString() {
		// Prints only the id, or "null" before the row is saved.
		return String.valueOf(getIdentificador());
	}
}
