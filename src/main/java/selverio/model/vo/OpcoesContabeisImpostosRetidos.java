/*
 * Maps one row that joins a company, a tipoImpostoRetido code, a Pessoa, a PlanoConta, a
 * PlanoContaGerencial and a due-day number, with a sequence key and a timestamp version. Every
 * reference is lazy, and nothing here marks any of them as required; only the two Short values are
 * plain columns. The provider goes through the annotated getters and setters, so field
 * initializers only shape instances built with new. Equality and hashing use the identifier alone.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;
import java.io.Serializable;
import java.sql.Timestamp;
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
import javax.persistence.Version;
import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;
import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

/**
 * JPA entity for table OPCOES_CONT_IMPOSTOS_RETIDOS.
 */
@Entity
@Table(name = "OPCOES_CONT_IMPOSTOS_RETIDOS")
@QueryClassFinder(name = "Opcoes Contabeis Impostos Retidos")
@DinamycReportClass(name = "Opcoes Contabeis Impostos Retidos")
public class OpcoesContabeisImpostosRetidos implements Serializable {

	private Long identificador;
	private Empresa empresa;
	private Pessoa pessoaImpostoRetido;
	private PlanoConta planoContaImpostoRetido;
	private PlanoContaGerencial planoContaGerencialImpostoRetido;
	/**
	 * The 0 applies only to instances created with new. When a row is loaded, the provider calls
	 * the setter with the column value, so a NULL column leaves this null. Any Short is accepted,
	 * with no range check here.
	 */
	private Short diaVencimentoImpostoRetido = 0;
	private Timestamp dataAtualizacao;
	/**
	 * Which withheld tax these options are for (EnumConstImpostosRetidos).
	 */
	private Short tipoImpostoRetido;

	@Id
	@Column(name = "ID_OPCOES_CONT_IMPOSTOS_RETIDOS")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_OPCOES_CONT_IMPOST_RETIDOS")
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "identificador", name = "Identificador")})
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * This has no initializer, so a new instance carries null until it is set. The value is stored
	 * as given, without being checked against the enumeration named on the field.
	 */
	@Column(name = "TIPO_IMPOSTO_RETIDO")
	@DinamycReportMethods(name = "Tipo Imposto Retido")
	public Short getTipoImpostoRetido() {
		return tipoImpostoRetido;
	}

	public void setTipoImpostoRetido(Short tipoImpostoRetido) {
		this.tipoImpostoRetido = tipoImpostoRetido;
	}

	/**
	 * This reference and the three below are lazy. After a load, each may be a proxy that needs an
	 * open session before its fields are read.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_EMPRESA")
	@ForeignKey(name = "FK_OPC_CONT_IMPOST_RETID_EMPRE")
	@DinamycReportMethods(name = "Empresa")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_PESSOA_IMPOSTO_RETIDO")
	@ForeignKey(name = "FK_OPC_CONT_IMP_RET_PES_IMP_RET")
	@DinamycReportMethods(name = "Pessoa Imposto Retido")
	public Pessoa getPessoaImpostoRetido() {
		return pessoaImpostoRetido;
	}

	public void setPessoaImpostoRetido(Pessoa pessoaImpostoRetido) {
		this.pessoaImpostoRetido = pessoaImpostoRetido;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_PLANO_CONTA_IMPOSTO_RETIDO")
	@ForeignKey(name = "FK_OPC_CON_IMP_RET_PLA_CON_IMP_")
	@DinamycReportMethods(name = "Plano Conta Imposto Retido")
	public PlanoConta getPlanoContaImpostoRetido() {
		return planoContaImpostoRetido;
	}

	public void setPlanoContaImpostoRetido(PlanoConta planoContaImpostoRetido) {
		this.planoContaImpostoRetido = planoContaImpostoRetido;
	}

	/**
	 * This points at PlanoContaGerencial, a different entity from the PlanoConta above, through
	 * its own column ID_PLANO_CONTA_GER_IMP_RETIDO. Setting one of them does not set the other.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_PLANO_CONTA_GER_IMP_RETIDO")
	@ForeignKey(name = "FK_OP_CONT_IMP_RET_PC_GER")
	@DinamycReportMethods(name = "Plano Conta Gerencial Imposto Retido")
	public PlanoContaGerencial getPlanoContaGerencialImpostoRetido() {
		return planoContaGerencialImpostoRetido;
	}

	public void setPlanoContaGerencialImpostoRetido(PlanoContaGerencial planoContaGerencialImpostoRetido) {
		this.planoContaGerencialImpostoRetido = planoContaGerencialImpostoRetido;
	}

	@Column(name = "DIA_VENCIMENTO_IMPOSTO_RETIDO")
	@DinamycReportMethods(name = "Dia Vencimento Imposto Retido")
	public Short getDiaVencimentoImpostoRetido() {
		return diaVencimentoImpostoRetido;
	}

	public void setDiaVencimentoImpostoRetido(Short diaVencimentoImpostoRetido) {
		this.diaVencimentoImpostoRetido = diaVencimentoImpostoRetido;
	}

	/**
	 * This optimistic-lock version is maintained by the provider on each update. A save based on
	 * stale data fails instead of overwriting.
	 */
	@Version
	@Column(name = "DATA_ATUALIZACAO")
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	/**
	 * Unsaved instances (null identifier) equal no other object.
	 */
	@Override
	public boolean equals(Object other) {
		// instanceof also rejects null and accepts subclasses. The argument's key is read through
		// its getter.
		if (!(other instanceof OpcoesContabeisImpostosRetidos)) {
			return false;
		}
		OpcoesContabeisImpostosRetidos castOther = (OpcoesContabeisImpostosRetidos) other;
		if (castOther.getIdentificador() == null) {
			return false;
		}
		return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	/**
	 * The hash comes from the key alone, so it changes once persist assigns the key: 629 while the
	 * key is null, and 17 * 37 + key afterwards.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	@Override
	public String toString() {
		return String.valueOf(getIdentificador());
	}
}
