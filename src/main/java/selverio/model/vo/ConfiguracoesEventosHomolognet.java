package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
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
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.ForeignKey;

/**
 * A classe representa as configurações dos eventos homolognet.
 **/

@Entity
@Table (name = "CONFIGURACOES_EVENTOS_HOMOLOG")
@QueryClassFinder (name = "Confugurações Eventos Homolognet")
@DinamycReportClass (name = "Confugurações Eventos Homolognet")
public class ConfiguracoesEventosHomolognet implements Serializable {

	// Filled by the "sequence" generator declared on the getter; it stays null until the entity is
	// persisted, and equals and hashCode depend on it.
	private Long identificador;
	private Empresa empresa;
	private Date dataCadastro;
	// Managed by Hibernate as the @Version column, so application code should not set it; a stale
	// value makes the update fail with an optimistic locking error.
	private Timestamp dataAtualizacao;
	// Starts as an empty list so callers can add mappings before the first save without a null
	// check.
	private List<DeParaEventosHomolognet> eventosHomolognet = new ArrayList<DeParaEventosHomolognet>();
	
	/**
	 * Instancia uma nova configuração eventos homolognet.
	 **/
	public ConfiguracoesEventosHomolognet(){		
	}
	
	/**
	 * Retorna o valor de identificador
	 * @return Valor do campo identificador
	 **/	
	@Id 
	@Column(name = "ID_CONFIGURACOES_EVT_HOMOLOG", nullable = false, unique = true)
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_CONFIGURACOES_EVT_HOMOLOGNE")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador")})
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	/**
	 * Seta o valor de identificador
	 * @param identificador Novo valor para o identificador
	 **/	
	public void setIdentificador(Long identificador) {
		// Changing the id of an instance that already sits in a hash-based collection leaves it
		// under the wrong hash bucket.
		this.identificador = identificador;
	}

	/**
	 * Retorna o valor de empresa
	 * @return Valor do campo empresa
	 **/	
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Empresa.class)
	@JoinColumn(name = "id_empresa")
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_conf_evt_homolog_empresa")
	public Empresa getEmpresa() {
		return empresa;
	}

	/**
	 * Seta o valor de empresa
	 * @param empresa Novo valor para a empresa
	 **/
	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	/**
	 * Retorna o valor de dataCadastro
	 * @return Valor do campo dataCadastro
	 **/	
	@Column(name = "data_cadastro")
	@DinamycReportMethods(name = "Data de Cadastro")
	@Temporal(TemporalType.DATE)
	public Date getDataCadastro() {
		return dataCadastro;
	}

	/**
	 * Seta o valor de dataCadastro
	 * @param dataCadastro Novo valor para a dataCadastro
	 **/
	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	/**
	 * Retorna o valor de dataAtualizacao
	 * @return Valor do campo dataAtualizacao
	 **/	
	@Version
	@Column(name = "data_Atualizacao")
	@DinamycReportMethods(name = "")
	public Timestamp getDataAtualizacao() {
		// Hibernate fills this from the current time on every update and compares it on the next
		// update to detect concurrent edits.
		return this.dataAtualizacao;
	}

	/**
	 * Seta o valor de dataAtualizacao
	 * @param dataAtualizacao Novo valor para a dataAtualizacao
	 **/
	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	/**
	 * Retorna o valor da lista de eventos do Homolognet
	 * @return Valor do campo eventosHomolognet
	 **/
	@OneToMany (mappedBy = "configuracoesEventosHomolognet", fetch = FetchType.LAZY,cascade = CascadeType.ALL)
	@Cascade({org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.ALL})
	@Fetch(FetchMode.SELECT)
	@DinamycReportMethods(name = "De para Eventos Homolognet")
	public List<DeParaEventosHomolognet> getEventosHomolognet() {
		// Items added here must also point back to this configuration through their
		// configuracoesEventosHomolognet property, since that side owns the foreign key; otherwise
		// they are saved without a link.
		return eventosHomolognet;
	}
	
	/**
	 * Seta o valor da lista de eventos do Homolognet
	 * @param eventosHomolognet Novo valor para a lista eventosHomolognet
	 **/
	public void setEventosHomolognet(List<DeParaEventosHomolognet> eventosHomolognet) {
		// Replacing the list of a loaded entity can conflict with orphan removal, which tracks the
		// collection instance Hibernate handed out; changing the contents of the existing list
		// avoids that.
		this.eventosHomolognet = eventosHomolognet;
	}

	/**
	 * Retorna valor boleano conforme a comparação realizada.
	 **/
	@Override
	public boolean equals(Object other) {
		// Also returns false for null, because instanceof is false for null.
		if (!(other instanceof ConfiguracoesEventosHomolognet)) {
			return false;
		}
		
		ConfiguracoesEventosHomolognet castOther = (ConfiguracoesEventosHomolognet) other;

		// Equality rests only on the identifier, so two unsaved instances, both with null ids,
		// compare as equal.
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}
	
	/**
	 * Retorna um Hash code conforme o objeto passado na comparação realizada.
	 **/
	@Override
	public int hashCode() {
		// Before and after the first save the hash changes, because the id goes from null to a
		// value.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

}
