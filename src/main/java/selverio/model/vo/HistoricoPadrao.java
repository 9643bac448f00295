/*
 * Maps the HISTORICO_PADRAO table to a JPA entity with a generated key, a description, a lazily
 * loaded Empresa, a registration date and a timestamp used as the optimistic-lock version. The
 * mapping annotations sit on the getters, so the persistence provider reads and writes state
 * through the getter and setter pairs. The QueryFieldFinder and DinamycReportMethods annotations
 * on those same getters mark which properties the query finder and the dynamic reports use. Both
 * equals and hashCode depend on the generated key alone.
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
import javax.persistence.Transient;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "HISTORICO_PADRAO")
@QueryClassFinder(name = "Histórico Padrão")
@DinamycReportClass(name = "Historico Padrao")
public class HistoricoPadrao implements Serializable{

    /**
     * Filled from the GEN_HISTORICO_PADRAO sequence when the entity is persisted, so it stays null
     * on new instances until then.
     */
    private Long identificador;
    private String descricao;
    private Date dataCadastro;
    private Empresa empresa;
    private Timestamp dataAtualizacao; 

    /**
     * JPA needs a no-argument constructor to build instances when loading rows.
     */
    public HistoricoPadrao() {

    }
    
    /**
     * Sets only the key and description, leaving empresa and both dates null.
     */
    public HistoricoPadrao(Long identificador, String descricao){
        this.identificador = identificador;
        this.descricao = descricao;
    }

    @Id
    @Column(name = "ID_HISTORICO_PADRAO")
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_HISTORICO_PADRAO")
    @QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
    @DinamycReportMethods(name = "Identificador")
    public Long getIdentificador() {
        return identificador;
    }
    
    @QueryFieldsFinder(fields = { @QueryFieldFinder(field = "descricao", name = "Descrição", length = 150, size = 70) })
    @DinamycReportMethods(name = "Descricao")
    @Column(name = "DESCRICAO", length = 150)
    public String getDescricao() {
        return descricao;
    }

    /**
     * Lazy loading means the Empresa is fetched only when it is first accessed, which needs an
     * open persistence session at that moment.
     */
    @ManyToOne(targetEntity = Empresa.class, fetch = FetchType.LAZY)
    @JoinColumn(name = "id_emp")
    @DinamycReportMethods(name = "Empresa")
    @ForeignKey(name = "FK_HISTORICO_PADRAO_EMPRESA")
    public Empresa getEmpresa() {
        return empresa;
    }

    /**
     * TemporalType.DATE stores only the calendar date, so any time of day set here is lost on
     * save.
     */
    @Column(name="data_cadastro")
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name="Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}
	
	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

    public void setIdentificador(Long idHistoricoPadrao) {
        this.identificador = idHistoricoPadrao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public void setEmpresa(Empresa empresa) {
        this.empresa = empresa;
    }

    /**
     * Returns null when no description has been set.
     */
    @Override
    public String toString() {
        return this.getDescricao();
    }

    /**
     * Compares only the keys, and EqualsBuilder treats two null keys as equal, so two unsaved
     * instances are equal to each other.
     */
    @Override
    public boolean equals(Object other) {
        if (!(other instanceof HistoricoPadrao)) {
            return false;
        }

        HistoricoPadrao castOther = (HistoricoPadrao) other;
        return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
    }

    /**
     * With a null key HashCodeBuilder yields 17 * 37 = 629, and the hash changes once the key is
     * assigned, so don't keep an instance in a hash-based collection across its first save.
     */
    @Override
    public int hashCode() {
        return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
    }

    @Transient
    public Long getChavePrimaria() {
        return this.identificador;
    }
    
    @Version
	@Column(name = "data_atualizacao")
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}
}
