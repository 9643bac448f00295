/*
 * Maps one row of convenio_plano_saude to an entity that holds an ANS code, a description and an
 * optional link to a Pessoa. The mapping is read from the getters because @Id sits on a getter, so
 * each getter/setter pair is one column and the private fields only store its value. The generated
 * key is the entity's identity: equals and hashCode use only that key, and toString shows only the
 * description.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.sql.Timestamp;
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
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "convenio_plano_saude")
@QueryClassFinder(name = "Convenio Plano Saude")
@DinamycReportClass(name = "Convenio Plano Saude")
public class ConvenioPlanoSaude implements Serializable {

	private Long identificador;
	private Date dataCadastro;
	private Timestamp dataAtualizacao;
	private Pessoa pessoa;
	private String codigoANS;
	private String descricao;

	/**
	 * The key comes from the sequence GEN_convenio_plano_saude and stays null until the entity is
	 * persisted, which matters for equals and hashCode below.
	 */
	@Id
	@Column(name = "ID_convenio_plano_saude", unique = true, nullable = false)
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_convenio_plano_saude")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Column(name = "data_cadastro")
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	/**
	 * This is the version column. The persistence provider writes a new timestamp on each update
	 * and checks it for optimistic locking, so callers leave it to the provider.
	 */
	@Column(name = "data_Atualizacao")
	@Version
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	/**
	 * The Pessoa is loaded lazily on first access, so reading it needs an open session. ID_PESSOA
	 * has no nullable=false, so a plan may have no Pessoa.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Pessoa.class)
	@JoinColumn(name = "ID_PESSOA")
	@DinamycReportMethods(name = "Pessoa")
	@ForeignKey(name = "FK_conv_plano_saude_pessoa")
	public Pessoa getPessoa() {
		return pessoa;
	}

	public void setPessoa(Pessoa pessoa) {
		this.pessoa = pessoa;
	}

	/**
	 * codigo_ans is limited to 6 characters.
	 */
	@Column(name = "codigo_ans", length = 6)
	@DinamycReportMethods(name = "Código ANS")
	public String getCodigoANS() {
		return codigoANS;
	}

	public void setCodigoANS(String codigoANS) {
		this.codigoANS = codigoANS;
	}

	@Override
	public String toString() {
		// Display text is the description alone, without the key.
		return this.descricao;
	}

	/**
	 * When both keys are set, only they decide: keys 3 and 3 are equal whatever the descriptions.
	 * If either key is null, Object identity decides, so an unsaved instance equals only itself. A
	 * null or foreign object fails the instanceof test and returns false.
	 */
	public boolean equals(Object other) {
		if (!(other instanceof ConvenioPlanoSaude))
			return false;
		if (getIdentificador() != null && ((ConvenioPlanoSaude) other).getIdentificador() != null)
			return new EqualsBuilder().append(this.getIdentificador(),
					((ConvenioPlanoSaude) other).getIdentificador()).isEquals();
		return super.equals(other);
	}

	/**
	 * The hash is built only from the key. With key 5, HashCodeBuilder gives 17*37+5 = 634. With
	 * no key, every instance gets 629, so equal objects still get equal hashes.
	 */
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

	@Column(name = "descricao", length = 120)
	@DinamycReportMethods(name = "Descricao")
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

}
