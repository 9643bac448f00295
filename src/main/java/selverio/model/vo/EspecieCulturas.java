/*
 * Maps a row of table ESPECIE_CULTURA as a JPA entity whose annotations sit on the getters, so the
 * persistence provider reads and writes state through the accessor pairs. Each row needs an
 * Empresa, may point to a Cultura and owns a list of ItemEspecieCultura that follows it through
 * cascades. Equality and hashing rest only on the generated identifier.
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
import javax.persistence.Transient;
import javax.persistence.UniqueConstraint;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "ESPECIE_CULTURA", uniqueConstraints = @UniqueConstraint(name = "UNQ2_ESPECIE_CULTURA", columnNames = {"NOME"}))
@QueryClassFinder(name = "Especie Cultura")
@DinamycReportClass(name = "Espécie Cultura")
public class EspecieCulturas implements Serializable {
	
	private Long identificador;
	private String nome;
	private Date dataCadastro;
	private Timestamp dataAtualizacao;
	private Empresa empresa;
	private Cultura cultura;
	// Starts empty so items can be added before saving. This is the inverse side of the mapping,
	// so each ItemEspecieCultura must also point back through its especieCultura property for the
	// link to be stored.
	private List<ItemEspecieCultura> itensEspecieCultura = new ArrayList<ItemEspecieCultura>();
	
	// Filled from sequence GEN_ESPECIE_CULTURA on insert. Until then the identifier is null, and
	// equals and hashCode depend on it.
	@Id
	@Column(name = "ID_ESPECIE_CULTURA", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_ESPECIE_CULTURA")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	// Uniqueness is declared here and again by UNQ2_ESPECIE_CULTURA, so the database rejects a
	// second row with the same name.
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "nome", name = "Descrição") })
	@Column(name = "NOME", unique = true, nullable = false, length = 100)
	@DinamycReportMethods(name = "Nome")
	public String getNome() {
		return nome;
	}

	@Column(name = "DATA_CADASTRO", nullable = false)
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	// Optimistic-lock value: the provider sets it on each write and checks it on update, so saving
	// a stale copy after another update fails.
	@Version
	@Column(name = "data_atualizacao", nullable = false)
	@DinamycReportMethods(name = "Data Atualização")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	@ManyToOne(targetEntity = Empresa.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_EMPRESA", nullable = false)
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_ESPECIE_CULTURA_EMP")
	public Empresa getEmpresa() {
		return empresa;
	}
	
	// Optional, unlike empresa, since ID_CULTURA is not marked non-null.
	@ManyToOne(targetEntity = Cultura.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_CULTURA")
	@DinamycReportMethods(name = "Cultura")
	@ForeignKey(name = "FK_ESPECIE_CULTURA_CULT")
	public Cultura getCultura() {
		return cultura;
	}

	@Transient
	public Long getChavePrimaria() {
		return getIdentificador();
	}

	@Override
	public String toString() {
		// A Cultura named A with nome B gives "A - B". With no Cultura the result is an empty
		// string, even when nome is set.
		return cultura != null ? cultura.getNome()+ " - " +nome : "";
	}

	@Override
	public boolean equals(Object other) {
    	if (!(other instanceof EspecieCulturas)) {
            return false;
        }
        EspecieCulturas castOther = (EspecieCulturas) other;
        // Only two instances carrying the same non-null identifier match. An argument with no
        // identifier never does.
        if(castOther.getIdentificador()==null){
            return false;
        }
        return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}
    @Override
    public int hashCode() {
        return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
    }

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	public void setCultura(Cultura cultura) {
		this.cultura = cultura;
	}
	
	// Writes and deletes of this entity cascade to its items, and an item taken out of the list is
	// deleted as an orphan.
	@OneToMany(mappedBy = "especieCultura", cascade = CascadeType.ALL)
	@Cascade(value = { org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Itens Espécie Cultura")
	public List<ItemEspecieCultura> getItensEspecieCultura() {
		return itensEspecieCultura;
	}

	public void setItensEspecieCultura(List<ItemEspecieCultura> itensEspecieCultura) {
		this.itensEspecieCultura = itensEspecieCultura;
	}
	
	

}
