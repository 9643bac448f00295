/*
 * Maps rows of EMPRESA_TP_RESCISAO, each tying one Empresa to one CadastroRecisao through lazily
 * fetched many-to-one links under a sequence-generated identifier. Equality compares identifiers
 * only when both sides have one and otherwise falls back to object identity, while hashCode always
 * hashes the identifier, null included.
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

@Entity
@Table(name = "EMPRESA_TP_RESCISAO")
@DinamycReportClass(name = "Empresa Tipo Rescisão")
public class EmpresaTipoRescisao implements Serializable {

	private Long identificador;
	private Empresa empresa;
	private CadastroRecisao cadastroRescisao;

	/**
	 * The identifier stays null until persist takes a value from GEN_EMPRESA_DADOS's sibling
	 * sequence GEN_EMPRESA_TP_RESCISAO; equals changes behaviour once it is set.
	 */
	@Id
	@Column(name = "ID_EMPRESA_TP_RESCISAO", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_EMPRESA_TP_RESCISAO")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Both links load lazily, so these getters can return Hibernate proxies that must be used
	 * while the loading session is still open.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Empresa.class)
	@JoinColumn(name = "id_empresa")
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_EMPRESA_TP_RESCISAO_EMPRESA")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = CadastroRecisao.class)
	@JoinColumn(name = "id_cadastro_recisao")
	@DinamycReportMethods(name = "Cadastro de Rescisao")
	@ForeignKey(name = "FK_EMPRESA_TP_RESCISAO_RESCISAO")
	public CadastroRecisao getCadastroRescisao() {
		return cadastroRescisao;
	}

	public void setCadastroRescisao(CadastroRecisao cadastroRescisao) {
		this.cadastroRescisao = cadastroRescisao;
	}

	@Override
	public boolean equals(Object other) {
		if ((!(other instanceof EmpresaTipoRescisao))) return false;
		// If either identifier is null, Object.equals decides: an unsaved instance equals only
		// itself, so two distinct new rows for the same company and rescission stay unequal, and
		// no comparison ever returns true between a saved and an unsaved instance.
		if ((this.getIdentificador() == null) || (((EmpresaTipoRescisao) other).getIdentificador() == null)) return super.equals(other);
		EmpresaTipoRescisao castOther = (EmpresaTipoRescisao) other;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Every unsaved instance hashes to 17 × 37 = 629, which keeps identity-equal objects
		// consistent; the hash changes once persist assigns the identifier.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}
}
