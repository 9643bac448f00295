/*
 * Persists one certificate setup per row of CONFIGURACAO_CERTIFICADO through JPA property access,
 * because every mapping annotation sits on a getter. A row holds the raw bytes of the token
 * config, JKS and PFX files, a password, a Windows store alias and two type codes. It links to an
 * Empresa and to a list of ConfiguracaoCertificadoItem rows that own the foreign key, so the list
 * only mirrors them. Cascades carry saves and deletes over to the items, and equals and hashCode
 * rest on the generated identificador.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

@Entity
@Table(name = "CONFIGURACAO_CERTIFICADO")
@QueryClassFinder(name = "Configuracao Certificado")
@DinamycReportClass(name = "Configuracao Certificado")
public class ConfiguracaoCertificado implements Serializable {
	/**
	 * Generated from sequence GEN_CONFIG_CERTIFICADO on first persist and null until then, which
	 * changes how equals and hashCode behave.
	 */
	private Long identificador;
	private byte[] arquivoCFGToken;
	private byte[] arquivoJKS;
	private String descricao;
	private String senha;
	private byte[] arquivoPFX;
	/**
	 * Defaults to 5, which toString renders as "Sem Certificado", so a new instance counts as
	 * having no certificate until the type is set.
	 */
	private Short tipoCertificado = 5;
	private String aliasCertWindows;

	private Timestamp dataAtualizacao;
	private Empresa empresa;
	private Date dataCadastro;
	/**
	 * Inverse side of the item association; the constructor fills it with an empty list, so the
	 * getter is non-null on a new instance unless the setter is given null.
	 */
	private List<ConfiguracaoCertificadoItem> itensConfCertificado;
	/**
	 * Defaults to 1 and is persisted as is; nothing in this class reads it.
	 */
	private Short tipoConfCadeiaCertificados = 1;

	public ConfiguracaoCertificado() {
		itensConfCertificado = new ArrayList<ConfiguracaoCertificadoItem>();
	}

	@Id
	@Column(name = "ID_CONFIG_CERTIFICADO", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_CONFIG_CERTIFICADO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Column(name = "ARQUIVO_CFG_TOKEN")
	@DinamycReportMethods(name = "Arquivo CFG Token")
	public byte[] getArquivoCFGToken() {
		return arquivoCFGToken;
	}

	public void setArquivoCFGToken(byte[] arquivoCFGToken) {
		this.arquivoCFGToken = arquivoCFGToken;
	}

	@Column(name = "ARQUIVO_JKS")
	@DinamycReportMethods(name = "Arquivo JKS")
	public byte[] getArquivoJKS() {
		return arquivoJKS;
	}

	public void setArquivoJKS(byte[] arquivoJKS) {
		this.arquivoJKS = arquivoJKS;
	}
	
	@Column(name="SENHA", length = 20)
	@DinamycReportMethods(name = "Senha")
	public String getSenha() {
		return senha;
	}

	public void setSenha(String senha) {
		this.senha = senha;
	}

	@Column(name="ARQUIVO_PFX")
	@DinamycReportMethods(name = "Arquivo PFX")
	public byte[] getArquivoPFX() {
		return arquivoPFX;
	}

	public void setArquivoPFX(byte[] arquivoPFX) {
		this.arquivoPFX = arquivoPFX;
	}
	
	@Column(name = "TIPO_CERTIFICADO")
	@DinamycReportMethods(name = "Tipo de Certificado")
	public Short getTipoCertificado() {
		return tipoCertificado;
	}

	public void setTipoCertificado(Short tipoCertificado) {
		this.tipoCertificado = tipoCertificado;
	}

	@Column(name = "ALIAS_CERT_WINDOWS", length = 500)
	@DinamycReportMethods(name = "Alias Cert. Windows")
	public String getAliasCertWindows() {
		return aliasCertWindows;
	}

	public void setAliasCertWindows(String aliasCertWindows) {
		this.aliasCertWindows = aliasCertWindows;
	}
	
	@Column(name="DATA_ATUALIZACAO")
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	/**
	 * No fetch type is given, so the JPA default for many-to-one loads the Empresa eagerly with
	 * this row.
	 */
	@ManyToOne
	@JoinColumn(name="ID_EMPRESA")
	@DinamycReportMethods(name = "Empresa")
	@org.hibernate.annotations.ForeignKey(name = "FK_conf_certificado_empresa")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}
	
	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_CADASTRO")
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	/**
	 * Builds a label from the type code and descricao: type 1 with descricao "A1" gives
	 * "Token-A1". A null type or a code other than 0, 1, 2 or 5 leaves the prefix empty, giving
	 * "-A1", and a null descricao prints as "null".
	 */
	@Override
	public String toString() {
		String ret = "";
		if (this.getTipoCertificado() != null) {
			if (this.getTipoCertificado() == 0) {
				ret += "Arquivo";
			} else if (this.getTipoCertificado() == 1) {
				ret += "Token";
			} else if (this.getTipoCertificado() == 2) {
				ret += "Repositório do Windows";
			} else if (this.getTipoCertificado() == 5) {
				ret += "Sem Certificado";
			}
		}
		return ret + "-" + descricao;
	}

	/**
	 * Two instances that both have identifiers compare by identificador alone, so copies loaded in
	 * different sessions are equal. If either side lacks one, it falls back to Object identity, so
	 * two unsaved instances are equal only when they are the same object.
	 */
	public boolean equals(Object other) {
		if (!(other instanceof ConfiguracaoCertificado)) {
			return false;
		}
		ConfiguracaoCertificado castOther = (ConfiguracaoCertificado) other;
		if ((this.getIdentificador() != null)
				&& (castOther.getIdentificador() != null)) {
			return new EqualsBuilder().append(this.getIdentificador(),
					castOther.getIdentificador()).isEquals();
		} else {
			return super.equals(other);
		}
	}

	/**
	 * Hashes only identificador, so every unsaved instance shares one hash and the value changes
	 * once an id is assigned. An instance kept in a hash-based collection across its first save
	 * must be re-inserted afterwards.
	 */
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador())
				.toHashCode();
	}
	

	@Column(name = "descricao", length = 300)
	@DinamycReportMethods(name = "Descricao")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "descricao", name = "Descricao") })
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	/**
	 * Because of mappedBy, an item added here must also point back to this instance, or its
	 * foreign key is not written. With ALL and DELETE_ORPHAN, saving cascades to the items and an
	 * item removed from the list is deleted. Hibernate expects this collection instance to be
	 * changed in place rather than replaced through the setter.
	 */
	@OneToMany(mappedBy="configuracaoCertificado")
	@org.hibernate.annotations.Cascade({org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN})
	@DinamycReportMethods(name = "Itens Certificado")
	public List<ConfiguracaoCertificadoItem> getItensConfCertificado() {
		return itensConfCertificado;
	}

	public void setItensConfCertificado(List<ConfiguracaoCertificadoItem> itensConfCertificado) {
		this.itensConfCertificado = itensConfCertificado;
	}
	
	@Column(name = "tipo_conf_cadeia_certificados")
	@DinamycReportMethods(name = "Tipo Configuracao Cadeia Certificado")
	public Short getTipoConfCadeiaCertificados() {
		return tipoConfCadeiaCertificados;
	}

	public void setTipoConfCadeiaCertificados(Short tipoConfCadeiaCertificados) {
		this.tipoConfCadeiaCertificados = tipoConfCadeiaCertificados;
	}
}
