/*
 * Maps a database-version type to tipo_bd_versao. It holds connection settings (user, password,
 * port, test host), a link to a ServidorFTP, several flags and a list of TipoBDVersaoArquivos
 * children. The parent–child link runs both ways: the children own the foreign key, while this
 * side cascades every operation to them and deletes children removed from its list. Field
 * initialisers give new instances tipo, codigoSistema and obrigarInfModificacoes of 0 and ativo of
 * 1. Equality and the hash use only the sequence-generated id.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.util.ArrayList;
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

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "tipo_bd_versao")
@QueryClassFinder(name="Tipo BD Versao")
@DinamycReportClass(name = "Tipo BD Versao")
public class TipoBDVersao implements Serializable {

	private Long identificador;
	private String descricao;
	private String aliases;
	private Short tipo=0;
	private String usuarioBD;
	private String senhaBD;
	private String portaBD;
	private String hostTestes;
	private ServidorFTP servidorFTP;
	private Short ativo=1;
	private Short codigoSistema=0;
	/**
	 * Starts as an empty list on new instances, so callers can add files without a null check.
	 */
	private List<TipoBDVersaoArquivos> arquivos = new ArrayList<TipoBDVersaoArquivos>();
	private String extensoesArquivos;
	private String codigoAplicacaoTexto;
	private Short obrigarInfModificacoes=0;
	
	@Id
	@Column(name = "ID_tipo_bd_versao")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_Tipo_bd_versao")
	@QueryFieldsFinder(fields = @QueryFieldFinder(field = "identificador", name="Identificador"))
	@DinamycReportMethods(name = "Id. Tipo BD Versao")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	@QueryFieldsFinder(fields = @QueryFieldFinder(field = "descricao", name="Descricao"))
	@Column(name = "DESCRICAO", length = 100)
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	@Column(name = "ALIASES", length = 100)
	public String getAliases() {
		return aliases;
	}

	public void setAliases(String aliases) {
		this.aliases = aliases;
	}

	@Column(name = "TIPO")
	public Short getTipo() {
		return tipo;
	}

	public void setTipo(Short tipo) {
		this.tipo = tipo;
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof TipoBDVersao)) {
			return false;
		}
		TipoBDVersao castOther = (TipoBDVersao) other;
		if (castOther == null) {
			return false;
		}
		// Two unsaved instances, both with null ids, are equal here because EqualsBuilder pairs
		// null with null.
		return new EqualsBuilder().append(getIdentificador(),
				castOther.getIdentificador()).isEquals();
	}

	@Override
	public String toString() {
		// Returns null when no description was set.
		return getDescricao();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador())
				                    .toHashCode();
	}

	@Column(name = "usuario_bd", length = 100)
	public String getUsuarioBD() {
		return usuarioBD;
	}

	public void setUsuarioBD(String usuarioBD) {
		this.usuarioBD = usuarioBD;
	}

	/**
	 * Kept exactly as given in a 100-character column, with no transformation in this class.
	 */
	@Column(name = "senha_bd", length = 100)
	public String getSenhaBD() {
		return senhaBD;
	}

	public void setSenhaBD(String senhaBD) {
		this.senhaBD = senhaBD;
	}

	/**
	 * The port is kept as text of up to 10 characters, so no numeric range is checked here.
	 */
	@Column(name = "porta_bd", length = 10)
	public String getPortaBD() {
		return portaBD;
	}

	public void setPortaBD(String portaBD) {
		this.portaBD = portaBD;
	}
	
	@Column(name = "host_testes", length = 100)
	public String getHostTestes() {
		return hostTestes;
	}

	public void setHostTestes(String hostTestes) {
		this.hostTestes = hostTestes;
	}
	
	@ManyToOne
	@JoinColumn(name = "id_Servidor_ftp")
	@DinamycReportMethods(name = "Servidor FTP")
	@ForeignKey(name="FK_tipo_bd_versao_ser_ftp")
	public ServidorFTP getServidorFTP() {
		return servidorFTP;
	}

	public void setServidorFTP(ServidorFTP servidorFTP) {
		this.servidorFTP = servidorFTP;
	}
	
	@Column(name = "ativo")
	@DinamycReportMethods(name = "Ativo")
	public Short getAtivo() {
		return ativo;
	}

	public void setAtivo(Short ativo) {
		this.ativo = ativo;
	}
	
	/**
	 * Because of updatable=false, the column is written on insert only. A later setCodigoSistema
	 * on a persisted entity is left out of updates, so set the value before the first save.
	 */
	@Column(name = "codigo_sistema",updatable=false)
	@DinamycReportMethods(name = "Codigo Sistema")
	public Short getCodigoSistema() {
		return codigoSistema;
	}

	public void setCodigoSistema(Short codigoSistema) {
		this.codigoSistema = codigoSistema;
	}	
	
	/**
	 * mappedBy makes TipoBDVersaoArquivos.tipoBDVersao the owner, so a child added here must also
	 * get setTipoBDVersao(this), or its id_tipo_bd_versao column stays empty. Cascade ALL saves
	 * and deletes children together with this row, and DELETE_ORPHAN deletes a child once it
	 * leaves the list.
	 */
	@OneToMany(mappedBy="tipoBDVersao")
	@Cascade({CascadeType.ALL,CascadeType.DELETE_ORPHAN})
	@DinamycReportMethods(name = "arquivos")
	public List<TipoBDVersaoArquivos> getArquivos() {
		return arquivos;
	}

	/**
	 * Hibernate tracks orphans on the collection instance it loaded, so on a persisted entity
	 * change the list returned by getArquivos instead of passing a new list here.
	 */
	public void setArquivos(List<TipoBDVersaoArquivos> arquivos) {
		this.arquivos = arquivos;
	}
	
	@Column(name = "EXTENSAO_ARQUIVOS", length = 500)
	@DinamycReportMethods(name = "Extensoes Arquivos")
	public String getExtensoesArquivos() {
		return extensoesArquivos;
	}

	public void setExtensoesArquivos(String extensoesArquivos) {
		this.extensoesArquivos = extensoesArquivos;
	}

	@Column(name = "codigo_aplicacao_texto", length = 10)
	@DinamycReportMethods(name = "Codigo Aplicacao Texto")
	public String getCodigoAplicacaoTexto() {
		return codigoAplicacaoTexto;
	}

	public void setCodigoAplicacaoTexto(String codigoAplicacaoTexto) {
		this.codigoAplicacaoTexto = codigoAplicacaoTexto;
	}

	/**
	 * Starts at 0 for new instances, so the flag is stored as 0 unless set.
	 */
	@Column(name = "obrigar_inf_modificacoes")
	@DinamycReportMethods(name = "Obrigar informar modificacoes")
	public Short getObrigarInfModificacoes() {
		return obrigarInfModificacoes;
	}

	public void setObrigarInfModificacoes(Short obrigarInfModificacoes) {
		this.obrigarInfModificacoes = obrigarInfModificacoes;
	}	
}
