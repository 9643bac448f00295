/*
 * Maps a named maintenance equipment entry owned by an Empresa, with a registration date, a
 * Timestamp version column and a set of ServicoManutencao linked through the
 * SERVICO_MAN_EQUIPAMENTO join table. The name is unique both as a table constraint and on the
 * column, so two entries cannot share a name. JPA works through the annotated getters, and the
 * setters are grouped after them. Identity in equals and hashCode comes from the identifier alone.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Date;
import java.util.Set;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.UniqueConstraint;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.ForeignKey;

@Table(name="MANUTENCAO_EQUIPAMENTO",uniqueConstraints=
@UniqueConstraint(name="UNQ1_MANUTENCAO_EQUIPAMENTO",columnNames={"NOME"}))
@Entity
@QueryClassFinder(name = "Manutenção Equipamento")
@DinamycReportClass(name="Manutencao Equipamento")
public class ManutencaoEquipamento implements Serializable {
    private static final long serialVersionUID = 1L;
    private Long identificador;
    private String nome;
    private Empresa empresa;
    private Date dataCadastro;
    private Timestamp dataAtualizacao;

    private Set servico;
    
    public ManutencaoEquipamento() {
    }

    // Fills only the id and the name, leaving empresa, dataCadastro and dataAtualizacao null. The
    // first two are non-null columns, so they must be set before this instance is persisted.
    public ManutencaoEquipamento(Long pk, String nome) {
        this.identificador = pk;
        this.nome = nome;
    }

    @Id
    @Column(name="ID_MANUTENCAO_EQUIPAMENTO",nullable = false)
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_manutencao")
    @QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador")})
    @DinamycReportMethods(name="Id. Manutencao Equipamento")
    public Long getIdentificador() {
        return identificador;
    }

    @Column(name="nome", nullable=false, unique=true, length=300)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "nome", name = "Nome")})
	@DinamycReportMethods(name="Nome")
    public String getNome() {
        return nome;
    }

    // With no fetch attribute, the JPA default EAGER applies and the Empresa loads with the
    // equipment. nullable=false on the join column requires an owner on every row.
    @ManyToOne(targetEntity = Empresa.class)
    @JoinColumn(name = "id_empresa", nullable = false)
    @DinamycReportMethods(name="Empresa")
    @ForeignKey(name="FK_MANUTENCAO_EQUIPAMENTO_1")
	public Empresa getEmpresa() {
		return empresa;
	}

    @Column(name="data_cadastro",nullable=false)
    @Temporal(TemporalType.DATE)
    @DinamycReportMethods(name="Data Cadastro")
    public Date getDataCadastro() {
        return dataCadastro;
    }

    @Version
    @Column(name="data_atualizacao",nullable=false)
    @DinamycReportMethods(name="Data Atualizacao")
    public Timestamp getDataAtualizacao() {
        return dataAtualizacao;
    }

    // The Set is raw, so targetEntity is what tells JPA its elements are ServicoManutencao. The
    // unique pair of ids in the join table keeps a service from being linked twice to the same
    // equipment. FetchMode.SELECT loads the set with its own query the first time it is touched.
    @OneToMany(targetEntity = ServicoManutencao.class, fetch=FetchType.LAZY)
    @JoinTable(name="SERVICO_MAN_EQUIPAMENTO",
            joinColumns = { @JoinColumn(name = "ID_MANUTENCAO_EQUIPAMENTO")},
            inverseJoinColumns = { @JoinColumn(name = "ID_SERVICO_MANUTENCAO")},
            uniqueConstraints = @UniqueConstraint(name="UNQ1_SERVICO_MAN_EQUIPAMENTO",columnNames={"ID_MANUTENCAO_EQUIPAMENTO","ID_SERVICO_MANUTENCAO"}))
    @ForeignKey(name="FK_SERVICO_MAN_EQUIPAM_MANUTE", inverseName = "FK_SERVICO_MAN_EQUIPAM_SERVICO")
    @Fetch(FetchMode.SELECT)
    @DinamycReportMethods(name="Servico")
	public Set getServico() {
		return servico;
	}

    public void setIdentificador(Long pk) {
        this.identificador = pk;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

    public void setDataCadastro(Date dataCadastro) {
        this.dataCadastro = dataCadastro;
    }

    public void setDataAtualizacao(Timestamp dataAtualizacao) {
        this.dataAtualizacao = dataAtualizacao;
    }
    
	public void setServico(Set servico) {
		this.servico = servico;
	}
    // Returns the identifier's own hash, or 0 when it is null. For an id of 42, that is
    // Long.hashCode(42) = 42.
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (identificador != null ? identificador.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof ManutencaoEquipamento)) {
            return false;
        }
        ManutencaoEquipamento other = (ManutencaoEquipamento) object;
        // Returns false when only one side has an id or when the ids differ. Ids 3 and 3 are
        // equal; 3 and null are not.
        if ((this.identificador == null && other.identificador != null) || (this.identificador != null && !this.identificador.equals(other.identificador))) {
            return false;
        }
        return true;
    }

    // Returns the name as it is, with no fallback when it is null.
    @Override
    public String toString() {
    	return getNome();
    }
}
