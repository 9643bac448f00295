/*
 * Maps operadora_linha_transporte to a JPA entity that ties a short codigo to an Empresa, a
 * FornecedoraImportacaoValeTransporte and a Pessoa, plus a registration date and a timestamp
 * version. All three associations are lazy. The mapping lives on the getters, so the provider
 * works through the accessor pairs. Identity rests on identificador, and toString renders the
 * linked person's name.
 */
package selverio.model.vo;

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
@Table(name="operadora_linha_transporte")
@DinamycReportClass(name="Operadora Linha Transporte")
public class OperadoraLinhaTransporte implements Serializable{

	private Long identificador;
	private String codigo;
	private Empresa empresa;
	private Date dataCadastro;
	private Timestamp dataAtualizacao;
	private FornecedoraImportacaoValeTransporte fornecedora;
	private Pessoa pessoa;
	
	/**
	 * The unique and nullable=false settings restate primary-key rules for a generated schema.
	 * Values come from the GEN_OPERADORA_LINHA_TRANSPORTE sequence.
	 */
	@Id
	@Column(name="ID_OPERADORA_LINHA_TRANSPORTE", unique=true, nullable=false)
	@GeneratedValue(strategy=GenerationType.AUTO, generator="sequence")
	@SequenceGenerator(name="sequence", sequenceName="GEN_OPERADORA_LINHA_TRANSPORTE")
	@DinamycReportMethods(name="Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	/**
	 * Limited to 10 characters in the column definition, and the class applies no other check to
	 * the value.
	 */
	@Column(name="codigo", length=10)
	@DinamycReportMethods(name="Codigo")
	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}
	
	/**
	 * targetEntity names the same type as the return. Because the fetch is LAZY, the getter may
	 * return a proxy that needs an open session on first access.
	 */
	@ManyToOne(fetch=FetchType.LAZY,targetEntity=Empresa.class)
	@JoinColumn(name="id_empresa")
	@DinamycReportMethods(name="empresa")
	@ForeignKey(name="fk_operadora_transporte_empresa")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}
	
	@Temporal(TemporalType.DATE)
	@Column(name="data_cadastro")
	@DinamycReportMethods(name="data cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	/**
	 * This timestamp is the optimistic-lock value. The provider sets it on each write and rejects
	 * an update that carries an older value.
	 */
	@Version
	@Column(name="data_atualizacao")
	@DinamycReportMethods(name="data de atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	@ManyToOne(fetch=FetchType.LAZY, targetEntity=FornecedoraImportacaoValeTransporte.class)
	@JoinColumn(name="id_fornecedora_vale")
	@DinamycReportMethods(name="Fornecedora")
	@ForeignKey(name="FK_FORNECEDORA_IMP_VALE_TRANSPO")
	public FornecedoraImportacaoValeTransporte getFornecedora() {
		return fornecedora;
	}

	public void setFornecedora(FornecedoraImportacaoValeTransporte fornecedora) {
		this.fornecedora = fornecedora;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Pessoa.class)
    @JoinColumn(name = "id_pessoa")
    @DinamycReportMethods(name = "Pessoa")
    @ForeignKey(name = "fk_operadora_linha_pessoa")
	public Pessoa getPessoa() {
		return pessoa;
	}

	public void setPessoa(Pessoa pessoa) {
		this.pessoa = pessoa;
	}

	/**
	 * Equality uses identificador only; an unsaved instance with a null id equals only itself, and
	 * the result changes after persisting.
	 */
	@Override
	public boolean equals(Object other) {
		// When this id is null, only the same object matches. When this id is set and the other's
		// is null, EqualsBuilder compares 5 with null and returns false, so both directions of the
		// comparison agree.
		if ( this.getIdentificador() == null ) return this == other;
		if ( !(other instanceof OperadoraLinhaTransporte) ) return false;
		OperadoraLinhaTransporte castOther = (OperadoraLinhaTransporte) other;
		return new EqualsBuilder()
			.append(this.getIdentificador(), castOther.getIdentificador())
			.isEquals();
	}
	
	@Override
	public int hashCode() {
		// Uses only the id, in agreement with equals. Every unsaved instance hashes to 629, while
		// id 7 gives 629 + 7 = 636, so an instance put in a hash set before saving is looked for
		// in another bucket afterwards.
		return new HashCodeBuilder()
			.append(this.getIdentificador())
			.toHashCode();
	}

	/**
	 * Returns the upper-cased name of pessoa, or an empty string when pessoa or its name is not
	 * set; as the association is lazy it may also trigger a load.
	 */
	@Override
	public String toString() {
		if ( pessoa == null || pessoa.getNome() == null ) return "";
		// toUpperCase with no argument uses the JVM default locale, so the same name can render
		// differently, for example the letter i under a Turkish locale.
		return pessoa.getNome().toUpperCase();
	}
}
