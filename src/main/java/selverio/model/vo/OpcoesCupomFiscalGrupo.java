/*
 * Maps table opcoes_cupom_fiscal_grupo, where each row links a Grupo to an OpcoesCupomFiscal and
 * carries an ativo flag and an update timestamp. Hibernate reads and writes the row through the
 * getters and setters. The class overrides neither equals nor hashCode, so instances compare by
 * object identity, and two loads of the same row in different sessions are not equal.
 */
package selverio.model.vo;

import java.io.Serializable;
import java.sql.Timestamp;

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

import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "opcoes_cupom_fiscal_grupo")
@DinamycReportClass(name = "Opcoes Cupom Fiscal Grupo Usuarios")
public class OpcoesCupomFiscalGrupo implements Serializable{
    
    /**
     * Null until persist, when it is drawn from the sequence GEN_opcoes_cupom_fiscal_grupo.
     */
    private Long identificador;
    private Grupo grupo;
    private OpcoesCupomFiscal opcoesCupomFiscal;
    /**
     * A plain column, not a version: nothing in this class sets it, so it holds whatever the
     * caller stores.
     */
    private Timestamp dataAtualizacao;
    /**
     * Set to 1 only for instances created in code; a loaded row takes the stored value, which may
     * be different or null.
     */
    private Short ativo = 1;

    /**
     * @return the identificador
     */
    @Id
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_opcoes_cupom_fiscal_grupo")
    @Column(name = "ID_opcoes_cupom_fiscal_grupo")
    @DinamycReportMethods(name = "Identificador")
    public Long getIdentificador() {
        return identificador;
    }

    /**
     * @param identificador the identificador to set
     */
    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }
        
    /**
     * Eager by the JPA default, so loading a row also loads its Grupo; the join column accepts
     * null by default.
     */
    @ManyToOne(targetEntity = Grupo.class)
    @JoinColumn(name = "ID_GRUPO") 
    @DinamycReportMethods(name = "Grupo Usuarios")
    @ForeignKey(name = "FK_OP_CUPOM_FISC_GRUPO_GRUPO")
    public Grupo getGrupo() {
        return grupo;
    }

    /**
     * @param grupo the grupo to set
     */
    public void setGrupo(Grupo grupo) {
        this.grupo = grupo;
    }	
    
    /**
     * Lazy, so the options object is a proxy until it is first read inside a session.
     */
    @ManyToOne(fetch = FetchType.LAZY) 
    @JoinColumn(name = "ID_OPCOES_CUPOM_FISCAL")
    @DinamycReportMethods(name = "Opcoes Cupom Fiscal")
    @ForeignKey(name = "FK_OP_CUPOM_FISC_GRUPO_OPCOES")  
    public OpcoesCupomFiscal getOpcoesCupomFiscal() {
        return opcoesCupomFiscal;
    }

    public void setOpcoesCupomFiscal(OpcoesCupomFiscal opcoesCupomFiscal) {
        this.opcoesCupomFiscal = opcoesCupomFiscal;
    }

    @Column(name = "data_atualizacao")     
    @DinamycReportMethods(name = "Data Atualização")
    public Timestamp getDataAtualizacao() {
        return dataAtualizacao;
    }

    public void setDataAtualizacao(Timestamp dataAtualizacao) {
        this.dataAtualizacao = dataAtualizacao;
    }

    @Column(name = "ativo")     
    @DinamycReportMethods(name = "Ativo")
    public Short getAtivo() {
        return ativo;
    }

    public void setAtivo(Short ativo) {
        this.ativo = ativo;
    }
    
}
