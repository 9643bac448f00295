/*
 * Maps classificacao_representantes: a description that must be unique across the table, the
 * owning Empresa, a registration date and a version timestamp. The annotations are on the getters,
 * so the provider works through the accessor pairs. The field dataAtualiazacao is reached only
 * through getDataAtualizacao/setDataAtualizacao, which define the mapped property. Equality and
 * hashing rely solely on the sequence-generated identificador.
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
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.UniqueConstraint;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "classificacao_representantes", uniqueConstraints = { @UniqueConstraint(columnNames = { "DESCRICAO" }, name = "UNQ1_CLASSIFICACAO_REPRESENTANT") })
@QueryClassFinder(name = "Classificação de Representantes")
@DinamycReportClass(name = "Classificação de Representantes")
public class ClassificacaoRepresentantes implements Serializable {

	private Long identificador;
	private Date dataCadastro;
	private Empresa empresa;
	private String descricao;
	// Backs the dataAtualizacao property; with property access, this field's own spelling never
	// reaches the mapping.
	private Timestamp dataAtualiazacao;

	@Id
	@Column(name = "ID_classificacao_representantes")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_classificacao_repr")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	// Temporal DATE keeps only the day and drops any time of day.
	@Column(name = "data_cadastro")
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	// Has no fetch setting, so JPA's eager default loads the Empresa together with the
	// classification.
	@ManyToOne
	@JoinColumn(name = "id_empresa")
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_class_representante_empresa")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	// Up to 60 characters, and unique under UNQ1_CLASSIFICACAO_REPRESENTANT, so a second row with
	// the same description cannot be stored.
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "descricao", name = "Descrição") })
	@DinamycReportMethods(name = "Descrição")
	@Column(name = "DESCRICAO", length = 60)
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	// As the version column, it is set by the provider on each update, and a write carrying an
	// older timestamp than the row's is rejected.
	@Column(name = "data_atualizacao")
	@Version
	@DinamycReportMethods(name = "Data Atualização")
	public Timestamp getDataAtualizacao() {
		return dataAtualiazacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualiazao) {
		this.dataAtualiazacao = dataAtualiazao;
	}

	@Override
	public String toString() {

		return this.getDescricao();
	}

	@Override
	public boolean equals(Object other) {

		if (!(other instanceof ClassificacaoRepresentantes)) {
			return false;
		}

		ClassificacaoRepresentantes castOther = (ClassificacaoRepresentantes) other;

		// Only identificador decides equality; a null argument fails the instanceof test and
		// yields false.
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

}
